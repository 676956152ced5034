/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.vellania.imc;

public class DataBindingTriggerClass {
}
