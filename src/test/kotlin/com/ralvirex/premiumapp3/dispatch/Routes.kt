package com.ralvirex.premiumapp3.dispatch

import org.junit.Assert.assertEquals

// The stand-in dispatcher tests run on a plain Application (@Config): nothing they reach needs the app's Koin.

/**
 * Selector to handler name: 0 to n-1 in order, plus two unlisted selectors (n and -1) that must reach the last,
 * default, handler.
 */
fun routes(vararg names: String): Map<Int, String> =
    names.withIndex().associate { (i, name) -> i to name } + mapOf(names.size to names.last(), -1 to names.last())

/**
 * [fire] sends one selector to a dispatcher built around a fresh stand-in and returns what the stand-in recorded:
 * exactly the handler named for that selector must have run.
 */
fun assertRoutes(routes: Map<Int, String>, fire: (Int) -> List<String>) =
    routes.forEach { (selector, name) -> assertEquals("selector $selector", listOf(name), fire(selector)) }
