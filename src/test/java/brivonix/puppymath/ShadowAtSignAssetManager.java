package brivonix.puppymath;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Robolectric stand-in fix, not app code: Android's getIdentifier skips a leading '@' in a name
 * such as "@drawable/puppy7", Robolectric's binary resources return 0 for it. This shadow drops
 * the '@' as Android does.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowAtSignAssetManager extends ShadowArscAssetManager14 {
	@Implementation
	protected static int nativeGetResourceIdentifier(long ptr, String name,
			String defType, String defPackage) {
		return ShadowArscAssetManager14.nativeGetResourceIdentifier(ptr,
				name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
	}
}
