package com.zenderex.therouter.flow

/** The start tasks' graph that the router hands to the interceptors' installer. */
class Digraph
