/*
 * An ordered section of articles; data defaults to an empty list.
 */
package com.vellania.imc.api.dto.dashboard

import com.vellania.imc.api.dto.Article

data class EducationCenter(val order: Int, val data: List<Article> = emptyList())
