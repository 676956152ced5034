package com.vellania.imc.utils.view

/**
 * Class: IndicatorAlignment
 * Description: Where the percentage values on the chart will be set to. This is always either left or right of the chart.
 */
enum class IndicatorAlignment
{
    LEFT, RIGHT
}
