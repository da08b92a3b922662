/*
 * Represents a builtins package fragment. Construction passes every argument unchanged to the
 * AudioPlayerApi base, and toString reports the packageName field together with the module name
 * that ModuleLookup resolves for this instance.
 */
package app.resource;

import builtins.ExPageConstants;

import component.ComponentContext;

import app.profile.AudioPlayerApi;

import link.ClassicLinkReconciler;

import languages.DefaultLanguages;

import modules.ModuleLookup;

import page.PageState;

import annotations.Annotations;

public final class BuiltinsPackageFragment extends AudioPlayerApi implements ExPageConstants {
    @Override
    public final String toString() {
        return "builtins package fragment for " + this.packageName + " from " + ModuleLookup.moduleName(this);
    }

    public BuiltinsPackageFragment(ComponentContext componentContext, DefaultLanguages fqName, ClassicLinkReconciler linkReconciler, PageState storageManager, Annotations annotations) {
        super(componentContext, fqName, linkReconciler, storageManager, annotations);
    }
}
