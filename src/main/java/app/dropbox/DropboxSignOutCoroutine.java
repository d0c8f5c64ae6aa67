/*
 * Signs the app out of Dropbox as a Kotlin coroutine body bound to one Context. The revoke call is
 * tried only when a stored credential or token exists, and a failed revoke is only logged. The
 * local clean-up therefore still runs: the auth result, the cached DropboxTokens provider and both
 * preference entries are cleared.
 */
package app.dropbox;

import android.content.Context;

import com.dropbox.core.android.AuthActivity;

import kotlin.Unit;

import app.dropbox.DropboxTokens;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import timber.log.Timber;

import app.store.AppPrefs;

/**
 * Revokes the stored Dropbox token, then drops the in-memory session.
 * The stored credential is removed as well.
 */
@DebugMetadata(c = "net.c306.ttsuper.providers.dropbox.DropboxProvider$Companion$signOut$2", f = "DropboxProvider.kt", l = {}, m = "invokeSuspend")
public final class DropboxSignOutCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a fresh instance bound to the same context for each start of the coroutine.
        return new DropboxSignOutCoroutine(this.context, continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Runs the body at once on a fresh instance and returns Unit; the first argument is not
        // used.
        DropboxSignOutCoroutine coroutine = new DropboxSignOutCoroutine(this.context, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        DropboxCredentials authState = AppPrefs.factory.getInstance(this.context).getAuthState();
        // Only null counts as absent here, so blank values still lead to a revoke attempt.
        if (authState.credentials != null || authState.accessToken != null) {
            // The provider used for revoking is fetched after saveCredentials has been given this
            // auth state.
            DropboxTokens.saveCredentials(authState);
            try {
                DropboxTokens.getProvider().auth().tokenRevoke();
                Timber.Forest.i("Dropbox token revoked.");
            } catch (Exception e) {
                Timber.Forest.e("Exception while signing out of Dropbox: " + e);
            }
        }
        // Clears the static auth result and the cached provider before the stored preferences are
        // removed.
        AuthActivity.result = null;
        DropboxTokens.provider = null;
        // The stored credential goes too, so the sign-in screen does not sign straight back in
        AppPrefs.factory.getInstance(this.context).getPrefs().edit().remove("s7pLb89BdfcjGW").remove("access_token").apply();
        return Unit.INSTANCE;
    }

    public DropboxSignOutCoroutine(Context context2, Continuation continuation) {
        super(2, continuation);
        this.context = context2;
    }
}
