/*
 * Tells the Dagger 1 runtime how to build a ForcedUpgradeActivity and fill its injected field.
 * attach looks up the presenter binding and the AppCompatActivity superclass member binding. get
 * creates an instance and passes it to injectMembers, which sets presenter before delegating to
 * the superclass binding. attach must run before get or injectMembers, since both bindings are
 * null until then.
 */
package com.vellania.imc.activities;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ForcedUpgradeActivity$$InjectAdapter extends Binding<com.vellania.imc.activities.ForcedUpgradeActivity> {
  private Binding<com.vellania.imc.mvp.presenters.ForcedUpgradePresenter> presenter;
  private Binding<androidx.appcompat.app.AppCompatActivity> supertype;

  public ForcedUpgradeActivity$$InjectAdapter() {
    // Registers under both the plain class key and the members/ key, so the graph can create an
    // instance or inject an existing one; NOT_SINGLETON yields a fresh object per request.
    super("com.vellania.imc.activities.ForcedUpgradeActivity", "members/com.vellania.imc.activities.ForcedUpgradeActivity", NOT_SINGLETON, com.vellania.imc.activities.ForcedUpgradeActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    presenter = (Binding<com.vellania.imc.mvp.presenters.ForcedUpgradePresenter>) linker.requestBinding("com.vellania.imc.mvp.presenters.ForcedUpgradePresenter", com.vellania.imc.activities.ForcedUpgradeActivity.class, getClass().getClassLoader());
    supertype = (Binding<androidx.appcompat.app.AppCompatActivity>) linker.requestBinding("members/androidx.appcompat.app.AppCompatActivity", com.vellania.imc.activities.ForcedUpgradeActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.vellania.imc.activities.ForcedUpgradeActivity get() {
    com.vellania.imc.activities.ForcedUpgradeActivity result = new com.vellania.imc.activities.ForcedUpgradeActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.vellania.imc.activities.ForcedUpgradeActivity object) {
    object.presenter = presenter.get();
    supertype.injectMembers(object);
  }

}
