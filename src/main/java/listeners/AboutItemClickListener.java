package listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import net.c306.ttsuper.R;
import net.c306.ttsuper.view.ui.info.AboutAppFragment;

/**
 * Click listener of the About screen rows and links. code picks the target: 1 support, 2 rate,
 * 3 feedback, 4 privacy, 5 permissions, 6 todo.txt Chrome app, 7 todo.txt format, 8 todo.txt
 * homepage and 0 the todo.txt CLI app.
 */
public final class AboutItemClickListener implements View.OnClickListener {
    public final AboutAppFragment fragment;
    public final int code;

    public AboutItemClickListener(AboutAppFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        switch (code) {
            case 1:
                NavHostFragment.findNavController(fragment).navigate(R.id.action_global_subscriptionFragment, new Bundle(), null);
                return;
            case 2: {
                String packageName = view.getContext().getPackageName();
                try {
                    openLink(Uri.parse("market://details?id=" + packageName));
                } catch (ActivityNotFoundException e) {
                    // Without a store app the listing opens in the browser.
                    openLink(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                }
                return;
            }
            case 3:
                // The form's feedback argument is given, empty, as the main menu's feedback entry does
                Bundle feedbackArgs = new Bundle();
                feedbackArgs.putString("feedback", null);
                NavHostFragment.findNavController(fragment).navigate(R.id.action_open_feedback, feedbackArgs, null);
                return;
            case 4:
                openLink(Uri.parse("https://developer.example/apps/privacy/"));
                return;
            case 5:
                openLink(Uri.parse("https://developer.example/apps/permissions/"));
                return;
            case 6:
                openLink(Uri.parse("https://developer.example/apps/chrome/"));
                return;
            case 7:
                openLink(Uri.parse("https://github.com/todotxt/todo.txt"));
                return;
            case 8:
                openLink(Uri.parse("http://todotxt.org/"));
                return;
            default:
                openLink(Uri.parse("https://github.com/todotxt/todo.txt-cli"));
        }
    }

    private void openLink(Uri uri) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
