/*
 * Wires dependency injection for SettingsActivity through a Dagger binding. attach asks the linker
 * for the presenter binding and the ImcBaseActivity members binding, getDependencies reports both
 * as member-injection dependencies, and injectMembers uses them to fill an activity instance.
 */
package com.vellania.imc.activities.profile

import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.mvp.presenters.profile.SettingsPresenter

import dagger.internal.Binding
import dagger.internal.Linker

/**
 * Binding to inject [SettingsActivity]
 */
class `SettingsActivity$$InjectAdapter` : Binding<SettingsActivity>(
  "com.vellania.imc.activities.profile.SettingsActivity",
  "members/com.vellania.imc.activities.profile.SettingsActivity", false,
  SettingsActivity::class.java
) {
  private lateinit var mPresenter: Binding<SettingsPresenter>
  private lateinit var supertype: Binding<ImcBaseActivity>
  override fun attach(linker: Linker) {
    // When the linker returns null, attach returns before requesting the supertype binding.
    mPresenter =
      linker.requestBinding("com.vellania.imc.mvp.presenters.profile.SettingsPresenter", SettingsActivity::class.java, javaClass.classLoader) as Binding<SettingsPresenter>? ?: return
    supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", SettingsActivity::class.java, javaClass.classLoader, false, true) as Binding<ImcBaseActivity>? ?: return
  }

  override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
    injectMembersBindings.add(mPresenter)
    injectMembersBindings.add(supertype)
  }

  /**
   * Creates the activity with its no-argument constructor and injects its members before returning
   * it.
   */
  override fun get(): SettingsActivity = SettingsActivity().also {
    injectMembers(it)
  }

  /**
   * The presenter field is set first, then the base class fields are injected through the
   * supertype binding.
   */
  override fun injectMembers(`object`: SettingsActivity) {
    `object`.mPresenter = mPresenter.get()
    supertype.injectMembers(`object`)
  }
}
