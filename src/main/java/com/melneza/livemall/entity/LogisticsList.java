package com.melneza.livemall.entity;

/**
 * Answer of getLogistics; no caller reads it yet.
 */
public class LogisticsList {
}
