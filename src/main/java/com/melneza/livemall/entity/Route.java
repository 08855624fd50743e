package com.melneza.livemall.entity;

/**
 * Answer of getLogisticsRoute; no caller reads it yet.
 */
public class Route {
}
