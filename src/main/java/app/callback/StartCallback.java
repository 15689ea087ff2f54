/*
 * Empty VoidCallback subtype; implement onEvent and onIntResult to instantiate it.
 */
package app.callback;

public abstract class StartCallback extends VoidCallback{

}
