/*
 * Supplies the application's graph modules by delegating to the regular setup, so TestModule is
 * never included through this path.
 */
package com.vellania.imc.di

import com.vellania.imc.application.ImcApplication

fun getModules(imcApplication: ImcApplication): Array<Any> = ModuleHelper.getRegularModuleSetup(imcApplication)
