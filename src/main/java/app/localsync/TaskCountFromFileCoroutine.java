package app.localsync;

import android.content.Context;
import android.net.Uri;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.io.TextStreamsKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.todo.TodoFormat;

import kotlin.jvm.functions.Function2;

import net.c306.ttsuper.task.TodoTask;

import kotlin.text.Charsets;

import logging.AppLogger;

@DebugMetadata(c = "net.c306.ttsuper.providers.localFileSync.LocalSyncUtils$getTaskCountFromFile$2", f = "LocalSyncUtils.kt", l = {}, m = "invokeSuspend")
public final class TaskCountFromFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final Uri $uri;

    public TaskCountFromFileCoroutine(Context context, Uri uri, Continuation<? super TaskCountFromFileCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$context = context;
        this.$uri = uri;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new TaskCountFromFileCoroutine(this.$context, this.$uri, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            String str;
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Throws the stored exception if the coroutine was resumed with a failed result.
            ResultKt.throwOnFailure(obj);
            Context context = this.$context;
            Uri uri = this.$uri;
            try {
                InputStream openInputStream = context.getContentResolver().openInputStream(uri);
                BufferedReader bufferedReader = null;
                if (openInputStream != null) {
                    InputStreamReader inputStreamReader = new InputStreamReader(openInputStream, Charsets.UTF_8);
                    bufferedReader = (Object) inputStreamReader instanceof BufferedReader ? (BufferedReader) (Object) inputStreamReader : new BufferedReader(inputStreamReader, 8192);
                }
                String str2;
                try {
                    // A null stream counts as an empty document. The finally block closes the
                    // reader even if reading throws.
                    str2 = bufferedReader == null ? "" : TextStreamsKt.readText(bufferedReader);
                } finally {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                }
                str = str2;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                AppLogger.error("File not found.");
                // A missing document yields null text and therefore a count of 0 rather than an
                // error.
                str = null;
            }
            int i = 0;
            if (str != null) {
                Iterable<TodoTask> parseTasks = TodoFormat.instance.parseTasks(str, false);
                ArrayList arrayList = new ArrayList();
                for (Object next : parseTasks) {
                    if (!((TodoTask) next).getCompleted()) {
                        arrayList.add(next);
                    }
                }
                i = arrayList.size();
            }
            return new Integer(i);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        // Creates a new instance bound to the given continuation and runs it at once with Unit as
        // the resumed value.
        return new TaskCountFromFileCoroutine(this.$context, this.$uri, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
