/*
 * Handles member injection for AlertGoogleMapActivity with Dagger's runtime Binding API. attach
 * resolves the presenter binding and the ImcBaseActivity members binding, and it must run before
 * injection because both fields are lateinit. get builds a new activity and injects it, and
 * injectMembers sets the presenter before handing the object to the supertype binding.
 */
package com.vellania.imc.activities

import com.vellania.imc.mvp.presenters.AlertMapActivityPresenter

import dagger.internal.Binding
import dagger.internal.Linker

class `AlertGoogleMapActivity$$InjectAdapter` :
    Binding<AlertGoogleMapActivity>("com.vellania.imc.activities.AlertGoogleMapActivity",
        "members/com.vellania.imc.activities.AlertGoogleMapActivity", false,
        AlertGoogleMapActivity::class.java) {

  private lateinit var presenter: Binding<AlertMapActivityPresenter>
  private lateinit var supertype: Binding<ImcBaseActivity>

  @Suppress("UNCHECKED_CAST")
  override fun attach(linker: Linker) {
    // If either lookup yields null, attach returns early and the later field stays unset.
    presenter = linker.requestBinding("com.vellania.imc.mvp.presenters.AlertMapActivityPresenter",
        AlertGoogleMapActivity::class.java, javaClass.classLoader) as Binding<AlertMapActivityPresenter>? ?: return
    supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity",
        AlertGoogleMapActivity::class.java, javaClass.classLoader, false, true) as Binding<ImcBaseActivity>? ?: return
  }

  /**
   * Both bindings are reported as member-injection dependencies, so the linker resolves them
   * before this one is used.
   */
  override fun getDependencies(getBindings: MutableSet<Binding<*>>?, injectMembersBindings: MutableSet<Binding<*>>) {
    injectMembersBindings.add(presenter)
    injectMembersBindings.add(supertype)
  }

  override fun get(): AlertGoogleMapActivity {
    val result = AlertGoogleMapActivity()
    injectMembers(result)
    return result
  }

  override fun injectMembers(`object`: AlertGoogleMapActivity) {
    `object`.presenter = presenter.get()
    supertype.injectMembers(`object`)
  }

}
