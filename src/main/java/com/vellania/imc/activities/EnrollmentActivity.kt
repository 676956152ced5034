package com.vellania.imc.activities

/**
 * Page indices are zero-based: the first page is 0 and the next is 1.
 */
const val INITIAL_PAGE = 0
const val SECOND_PAGE = 1

const val START_OF_STRING = 0
