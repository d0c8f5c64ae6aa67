/*
 * Carries one optional string between navigation destinations. toBundle writes it under the
 * "feedback" key and fromBundle reads it from there, so both must use the same key. Equality,
 * hashing and toString depend only on that string, null included.
 */
package navargs;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.Objects;

/**
 * Navigation arguments for the feedback screen. feedback is optional and may be null.
 */
public final class FeedbackArgs implements NavArgs {

	public final String feedback;

	public FeedbackArgs(String feedback) {
		this.feedback = feedback;
	}

	/**
	 * A missing key is an error; a null value is allowed.
	 */
	public static final FeedbackArgs fromBundle(Bundle bundle) {
		// Sets the class loader the bundle uses to unmarshal its contents, before any key is read.
		bundle.setClassLoader(FeedbackArgs.class.getClassLoader());
		// containsKey tells an absent key from a key mapped to null, which getString alone cannot
		// do, since both return null.
		if (!bundle.containsKey("feedback")) {
			throw new IllegalArgumentException("Required argument \"feedback\" is missing and does not have an android:defaultValue");
		}
		return new FeedbackArgs(bundle.getString("feedback"));
	}

	public final Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("feedback", this.feedback);
		return bundle;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof FeedbackArgs)) {
			return false;
		}
		return Objects.equals(this.feedback, ((FeedbackArgs) other).feedback);
	}

	@Override
	public int hashCode() {
		// Null hashes to 0, which agrees with equals, where two null values compare equal through
		// Objects.equals.
		return this.feedback == null ? 0 : this.feedback.hashCode();
	}

	@Override
	public String toString() {
		return "FeedbackArgs(feedback=" + this.feedback + ")";
	}
}
