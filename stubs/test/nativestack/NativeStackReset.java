package nativestack;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Part of the stand-in for the native code: its state is static, as the native libraries' is, and
 * each test is a new process. Robolectric runs the resetters only of the shadows a ShadowProvider
 * names (the shadows themselves are named in robolectric.properties), so this one resets the
 * stand-ins after every test: a stack a test left running stops, its calls and answers go.
 */
public class NativeStackReset implements ShadowProvider {

	@Override
	public void reset(ClassTracker loaded) {
		ShadowNecpjwrapperJNI.reset();
		ShadowPjmediaAudioManager.reset();
	}

	/**
	 * Empty, unlike Robolectric's own generated providers: this one serves only reset.
	 */
	@Override
	public String[] getProvidedPackageNames() {
		return new String[0];
	}

	@Override
	public Collection<Map.Entry<String, String>> getShadows() {
		return Collections.emptyList();
	}
}
