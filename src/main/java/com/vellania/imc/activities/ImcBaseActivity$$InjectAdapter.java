/*
 * Dagger 1 member-injection binding for ImcBaseActivity. attach looks up the ImcCookieManager
 * binding and the AppCompatActivity superclass binding. injectMembers sets mCookieManager on a
 * subclass instance, then delegates to the superclass binding. attach must run first, since both
 * fields start null.
 */
package com.vellania.imc.activities;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ImcBaseActivity$$InjectAdapter extends Binding<com.vellania.imc.activities.ImcBaseActivity> {
  private Binding<com.vellania.imc.api.ImcCookieManager> mCookieManager;
  private Binding<androidx.appcompat.app.AppCompatActivity> supertype;

  public ImcBaseActivity$$InjectAdapter() {
    // The null provide key and the lack of a get override mean this binding only injects an
    // existing instance and never creates one, matching the abstract class.
    super(null, "members/com.vellania.imc.activities.ImcBaseActivity", NOT_SINGLETON, com.vellania.imc.activities.ImcBaseActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mCookieManager = (Binding<com.vellania.imc.api.ImcCookieManager>) linker.requestBinding("com.vellania.imc.api.ImcCookieManager", com.vellania.imc.activities.ImcBaseActivity.class, getClass().getClassLoader());
    supertype = (Binding<androidx.appcompat.app.AppCompatActivity>) linker.requestBinding("members/androidx.appcompat.app.AppCompatActivity", com.vellania.imc.activities.ImcBaseActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mCookieManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(com.vellania.imc.activities.ImcBaseActivity object) {
    object.mCookieManager = mCookieManager.get();
    supertype.injectMembers(object);
  }

}
