/*
 * Empty marker interface that SaasHttpError implements to tag error types.
 */
package com.norrinor.contro.http;

public interface IHttpError {
}
