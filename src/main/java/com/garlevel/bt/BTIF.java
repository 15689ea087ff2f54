/*
 * Callback contract through which permission results and A2DP service state reach the scanner.
 */
package com.garlevel.bt;

public interface BTIF {
    void onRequestPermissionResult(boolean result);
    void onA2dpServiceConnected(boolean connected);
}
