/*
 * A Robolectric runner whose only change is the shouldAcquire test: the parent's class-loader
 * configuration is copied field by field into an anonymous subclass, so every other setting
 * Robolectric chose stays as it was.
 */
package com.sun.feijiwo2;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads classes under com.sun. into its sandbox; this runner has it load the app's
 * classes (not the runner itself), so that they link against the sandbox's Android.
 */
public class AppRunner extends RobolectricTestRunner {

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
				b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
				b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// && binds before ||, so a name is acquired if it is an app class that does not
				// start with the runner's name, or if the parent accepts it; the prefix also
				// excludes this anonymous class, so com.sun.feijiwo2.MainActivity is acquired
				// while com.sun.feijiwo2.AppRunner$1 is left to super.
				return name.startsWith("com.sun.feijiwo2.") && !name.startsWith(AppRunner.class.getName())
						|| super.shouldAcquire(name);
			}
		};
	}
}
