package com.vellania.imc.utils

/**
 * Only allowed in test source
 */
class TestOnlyException() : IllegalStateException("Code only allowed to be run during tests")
