package net.c306.ttsuper.subscriptions;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.billing.ui.ImportTasksBinding;

import text.TextUtils2;

import ui.BaseDialogFragment;

/**
 * Dialog that allows a user to enter a Reward Code and opens the Play Store redeem page for it.
 */
public final class RewardCodeDialog extends BaseDialogFragment {

  /**
   * Set in onViewCreated and null before it.
   */
  public ImportTasksBinding binding;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This dialog uses a layout shared with task import, and its checkbox has no role for reward
    // codes.
    binding = ImportTasksBinding.bind(view);

    ((CheckBox) binding.checkBox).setVisibility(View.GONE);
    ((TextInputLayout) binding.inputLayout).setHint("Enter your reward code");
  }

  @Override
  public void onPositiveButtonClicked() {
    String codeToTry = String.valueOf(((TextInputEditText) binding.inputField).getText());
    // Blank input shows an error and opens nothing.
    if (TextUtils2.isBlank(codeToTry)) {
      ((TextInputEditText) binding.inputField).setError("No code entered!");
    } else {
      String encodedCode;
      try {
        // Encoding keeps spaces or '&' from breaking the query string. Example: "AB C&D" becomes
        // "AB+C%26D".
        encodedCode = URLEncoder.encode(codeToTry, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        // UTF-8 is always supported by Java, so this branch is not expected to run.
        throw sneakyThrow(e);
      }
      Intent formIntent = new Intent(Intent.ACTION_VIEW,
          Uri.parse("https://play.google.com/redeem?code=" +
              encodedCode));
      startActivity(formIntent);
      a1(false, false);
    }
  }

  /** Rethrows the given exception unchanged without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
