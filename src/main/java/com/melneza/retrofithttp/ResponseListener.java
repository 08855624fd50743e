/*
 * Declares no methods; ApiClient only stores an instance through setListener.
 */
package com.melneza.retrofithttp;

public interface ResponseListener {
}
