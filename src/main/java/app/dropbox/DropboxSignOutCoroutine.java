package app.dropbox;

import android.content.Context;

import com.dropbox.core.android.AuthActivity;

import lang.j_2;

import app.dropbox.DropboxTokens;

import i7.e_2;
import i7.h_2;

import app.support.o_2;

import functional.p_2;

import app.store.AppPrefs;

/**
 * Revokes the stored Dropbox token, then drops the in-memory session.
 */
@e_2(c = "net.c306.ttsuper.providers.dropbox.DropboxProvider$Companion$signOut$2", f = "DropboxProvider.kt", l = {}, m = "invokeSuspend")
public final class DropboxSignOutCoroutine extends h_2 implements p_2 {
    public final Context context;

    @Override
    public final g7.d_2 a(Object obj, g7.d_2 continuation) {
        return new DropboxSignOutCoroutine(this.context, continuation);
    }

    @Override
    public Object k(Object obj, Object obj2) {
        DropboxSignOutCoroutine coroutine = new DropboxSignOutCoroutine(this.context, (g7.d_2) obj2);
        j_2 unit = j_2.a;
        // The body never suspends, so running j directly completes it and yields Unit.
        coroutine.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object obj) {
        h7.a_2 coroutineSingletons = h7.a_2.COROUTINE_SUSPENDED;
        o_2.C(obj);
        DropboxCredentials authState = AppPrefs.factory.getInstance(this.context).getAuthState();
        // Revocation is attempted only if a token or credentials are stored.
        if (authState.credentials != null || authState.accessToken != null) {
            // Stored state is loaded into DropboxTokens before a provider is requested for the
            // revoke call.
            DropboxTokens.saveCredentials(authState);
            try {
                DropboxTokens.getProvider().a.a();
                ka.a_2.a.f("Dropbox token revoked.");
            } catch (Exception e) {
                ka.a_2.a.g("Exception while signing out of Dropbox: " + e);
            }
        }
        // Cleared on every path, so the next auth check finds neither the old auth result nor the
        // cached provider.
        AuthActivity.x = null;
        DropboxTokens.provider = null;
        return j_2.a;
    }

    public DropboxSignOutCoroutine(Context context2, g7.d_2 continuation) {
        super(2, continuation);
        this.context = context2;
    }
}
