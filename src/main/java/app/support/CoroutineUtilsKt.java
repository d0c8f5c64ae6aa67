/*
 * Static helpers that callers use independently, with no state shared between them. The coroutine
 * helpers build contexts from keyed elements, where the Interceptor and Job keys decide what gets
 * added. They then create, start, intercept or resume continuations, either by driving an event
 * loop on the calling thread or by handing work to other coroutine types. The remaining helpers
 * stand alone: overflow-checked long arithmetic, floor division and modulo, precondition checks,
 * null-tolerant equality and three-way comparison, split APK name parsing, reflective provider
 * creation and map capacity sizing.
 */
package app.support;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.ServiceConfigurationError;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.LockSupport;

import app.collections.IntKeyMap;
import app.context.Context;
import app.context.Continuation;
import app.context.EmptyContext;
import app.context.Interceptor;
import app.continuations.CreateFunction;
import app.continuations.InterceptedContinuation;
import app.coroutines.CoroutineSingletons;
import app.coroutines.SuspendBlockContinuation;
import app.coroutines.SuspendBlockWithContextContinuation;
import app.coroutines.SuspendValueContinuation;
import app.coroutines.SuspendValueWithContextContinuation;
import app.engine.BlockingCoroutine;
import app.engine.CompletableJob;
import app.engine.ContinuationState;
import app.engine.Coroutine;
import app.engine.CoroutineDispatcher;
import app.engine.Dispatchers;
import app.engine.EventLoop;
import app.engine.EventLoopHolder;
import app.engine.ExecutorDispatcher;
import app.engine.ExecutorDispatcherImpl;
import app.engine.Failure;
import app.engine.Incomplete;
import app.engine.Job;
import app.engine.JobSupport;
import app.engine.LazyCoroutine;
import app.engine.MainDispatcher;
import app.engine.Outcome;
import app.engine.Scope;
import app.engine.ScopeUtils;
import app.engine.ScopedCoroutine;
import app.engine.StandaloneCoroutine;
import app.engine.internal.ContextScope;
import app.engine.internal.MainDispatcherHolder;
import app.engine.internal.ResumeCoroutine;
import app.engine.internal.ThreadContexts;
import app.engine.internal.UndispatchedCoroutine;
import app.errors.ErrorHolder;
import app.intrinsics.KotlinIntrinsics;
import app.launch.Launcher;
import app.lifecycle.ListJoiner;
import functional.Function0;
import functional.Function1;
import functional.Function2;
import kotlinx.coroutines.CoroutineStart;
import lang.Lazy;
import lang.SynchronizedLazy;
import lang.Unit;

public class CoroutineUtilsKt {
   /**
    * Bit 1 of mask means the caller omitted context, so EmptyContext replaces it; marker is not
    * read. The coroutine's final value is returned, or its failure cause is thrown.
    */
   public static Object runBlocking$default(Context context, Function2 block, int mask, Object marker) {
      try {
         Failure failure = null;
         Context emptyContext = (mask & 1) != 0 ? EmptyContext.INSTANCE : context;
         Thread thread = Thread.currentThread();
         Interceptor.Key interceptorKey = Interceptor.Key.INSTANCE;
         emptyContext.get(interceptorKey);
         EventLoopHolder holder = EventLoopHolder.INSTANCE;
         // The calling thread's event loop is both added to the context and passed to the
         // coroutine; the loop below reads it back as coroutine.eventLoop.
         EventLoop eventLoop = EventLoopHolder.currentLoop();
         KotlinIntrinsics.checkNotNullParameter(eventLoop, "context");
         CoroutineDispatcher dispatcher = Dispatchers.UNCONFINED;
         Context loopContext = emptyContext.plus(eventLoop);
         // UNCONFINED is added only when the combined context has no Interceptor.Key element; an
         // interceptor already present is left in place.
         Context coroutineContext = loopContext != dispatcher && loopContext.get(interceptorKey) == null ? loopContext.plus(dispatcher) : loopContext;

         Coroutine coroutine = new Coroutine<>(coroutineContext, thread, eventLoop);
         CoroutineStart.DEFAULT.invoke(block, coroutine, coroutine);

         EventLoop loop = coroutine.eventLoop;
         if (loop != null) {
            int tag = EventLoop.TAG;
            // The use count is raised before the loop and lowered in the finally below, so it
            // stays balanced whether the loop ends normally, by interruption or by an exception.
            loop.incrementUseCount(false);
         }

         try {
            // Run queued events until the coroutine completes, parking the thread in between.
            while (true) {
               // Thread.interrupted clears the interrupt flag; the coroutine is cancelled with the
               // same InterruptedException that is then thrown to the caller.
               if (Thread.interrupted()) {
                  InterruptedException interrupted = new InterruptedException();
                  coroutine.cancelCoroutine(interrupted);
                  throw interrupted;
               }

               EventLoop current = coroutine.eventLoop;
               // processNextEvent returns how long to park; with no event loop the thread parks
               // for Long.MAX_VALUE nanoseconds, returning only when unparked, interrupted or
               // woken spuriously.
               long parkNanos = current == null ? Long.MAX_VALUE : current.processNextEvent();
               // Completion is checked after running an event and before parking, so a coroutine
               // that finishes during processNextEvent causes no extra park.
               if (!(coroutine.getState() instanceof Incomplete)) {
                  break;
               }

               // The coroutine is passed as the park blocker, so thread dumps show what the thread
               // waits on.
               LockSupport.parkNanos(coroutine, parkNanos);
            }
         } finally {
            EventLoop current = coroutine.eventLoop;
            if (current != null) {
               int tag = EventLoop.TAG;
               current.decrementUseCount(false);
            }
         }

         // A Failure state carries the coroutine's exception; its cause is thrown instead of being
         // returned as a value.
         Object state = Outcome.unwrap(coroutine.getState());
         if (state instanceof Failure) {
            failure = (Failure) state;
         }

         if (failure != null) {
            throw failure.cause;
         } else {
            return state;
         }
      } catch (Throwable thrown) {
         // sneakyThrow rethrows the original throwable, checked or not, without wrapping, so
         // callers see the coroutine's own exception.
         throw sneakyThrow(thrown);
      }
   }

   public static long addExact(long left, long right) {
      long sum = left + right;
      // Overflow happens only when both operands share a sign and the sum's sign differs:
      // Long.MAX_VALUE + 1 wraps to Long.MIN_VALUE, left ^ sum is negative and left ^ right is
      // not, so it throws.
      if ((left ^ sum) < 0L && (left ^ right) >= 0L) {
         StringBuilder message = new StringBuilder("Addition overflows a long: ");
         message.append(left);
         message.append(" + ");
         message.append(right);
         throw new ArithmeticException(message.toString());
      } else {
         return sum;
      }
   }

   public static long multiplyExactByInt(long value, int factor) {
      // Factors -1, 0 and 1 are handled without multiplying; for -1 only Long.MIN_VALUE overflows,
      // since its negation is itself.
      if ((long)factor != -1L) {
         if ((long)factor == 0L) {
            return 0L;
         } else if ((long)factor != 1L) {
            long wideFactor = (long)factor;
            long product = value * wideFactor;
            long result = product;
            // Dividing the wrapped product back detects overflow: 2^62 * 4 wraps to 0, and 0 / 4
            // is not 2^62, so it throws.
            if (product / wideFactor != value) {
               StringBuilder message = new StringBuilder("Multiplication overflows a long: ");
               message.append(value);
               message.append(" * ");
               message.append(factor);
               throw new ArithmeticException(message.toString());
            } else {
               return result;
            }
         } else {
            return value;
         }
      } else if (value == Long.MIN_VALUE) {
         StringBuilder message = new StringBuilder("Multiplication overflows a long: ");
         message.append(value);
         message.append(" * ");
         message.append(factor);
         throw new ArithmeticException(message.toString());
      } else {
         return -value;
      }
   }

   public static long multiplyExact(long left, long right) {
      if (right == 1L) {
         return left;
      } else if (left == 1L) {
         return right;
      } else if (left != 0L && right != 0L) {
         long product = left * right;
         long result = product;
         // The division check alone misses Long.MIN_VALUE * -1: the product wraps to
         // Long.MIN_VALUE, and Long.MIN_VALUE / -1 is again Long.MIN_VALUE, equal to left, so that
         // pair is tested explicitly.
         if (product / right != left || left == Long.MIN_VALUE && right == -1L || right == Long.MIN_VALUE && left == -1L) {
            StringBuilder message = new StringBuilder("Multiplication overflows a long: ");
            message.append(left);
            message.append(" * ");
            message.append(right);
            throw new ArithmeticException(message.toString());
         } else {
            return result;
         }
      } else {
         return 0L;
      }
   }

   public static long subtractExact(long left, long right) {
      long difference = left - right;
      // Overflow needs operands of opposite sign and a result whose sign differs from left:
      // Long.MIN_VALUE - 1 wraps to Long.MAX_VALUE and throws.
      if ((left ^ difference) < 0L && (left ^ right) < 0L) {
         StringBuilder message = new StringBuilder("Subtraction overflows a long: ");
         message.append(left);
         message.append(" - ");
         message.append(right);
         throw new ArithmeticException(message.toString());
      } else {
         return difference;
      }
   }

   public static int toIntExact(long value) {
      // Accepts exactly the int range: 2147483648L throws, while -2147483648L converts.
      if (value <= 2147483647L && value >= -2147483648L) {
         return (int)value;
      } else {
         StringBuilder message = new StringBuilder("Calculation overflows an int: ");
         message.append(value);
         throw new ArithmeticException(message.toString());
      }
   }

   // Binary search over the keys for position + 1; a miss yields the insertion point.
   public static final int findKeyIndex(IntKeyMap map, int position) {
      // Only the first values.length keys are searched, and they must be sorted ascending. With
      // keys [2, 5, 9], position 4 finds 5 at index 1; position 5 searches for 6, ends with low 2,
      // and returns 2.
      int[] keys = map.keys;
      int target = position + 1;
      int low = 0;
      int size = map.values.length;
      KotlinIntrinsics.checkNotNullParameter(keys, "$this$binarySearch");
      int high = size - 1;

      while (true) {
         int index;
         if (low <= high) {
            // Because + binds tighter than >>>, the sum is shifted unsigned, so an overflowing low
            // + high still gives a non-negative midpoint.
            index = low + high >>> 1;
            int key = keys[index];
            if (key < target) {
               low = index + 1;
               continue;
            }

            if (key > target) {
               high = index - 1;
               continue;
            }
         } else {
            // A miss encodes low as -low - 1, and ~index turns it back into low, so the returned
            // index is never negative.
            index = -low - 1;
         }

         return index < 0 ? ~index : index;
      }
   }

   public static final <K, V> Map<K, V> singletonOf(Map<? extends K, ? extends V> map) {
      // Only the first entry from the iterator is kept and any others are dropped; an empty map
      // makes next() throw NoSuchElementException. The returned map is immutable.
      Map.Entry<? extends K, ? extends V> entry = (Map.Entry) map.entrySet().iterator().next();
      Map singleton = Collections.singletonMap(entry.getKey(), entry.getValue());
      KotlinIntrinsics.checkNotNullExpressionValue(singleton, "with(entries.iterator().…ingletonMap(key, value) }");
      return singleton;
   }

   /**
    * Returns the block's value, or COROUTINE_SUSPENDED when it suspends; which coroutine type runs
    * the block depends on how the merged context differs from the caller's.
    */
   public static final <T> Object withContext(Context context, Function2<? super Scope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> continuation) {
      Context oldContext = continuation.getContext();
      Context newContext = oldContext.plus(context);
      Launcher.checkContext(newContext);
      Object result;
      // A merged context identical to the old one needs no context switch, so the block starts
      // undispatched.
      if (newContext == oldContext) {
         UndispatchedCoroutine coroutine = new UndispatchedCoroutine<>(newContext, continuation);
         result = CoroutineSupport.startUndispatched(coroutine, coroutine, block);
      } else {
         int tag = Interceptor.TAG;
         Interceptor.Key interceptorKey = Interceptor.Key.INSTANCE;
         // With the same interceptor but other elements changed, the block still runs
         // undispatched; thread-context elements are switched for its duration and restored in
         // finally, even if it throws.
         if (KotlinIntrinsics.areEqual(newContext.get(interceptorKey), oldContext.get(interceptorKey))) {
            ScopedCoroutine coroutine = new ScopedCoroutine<>(newContext, continuation);
            Object savedState = ThreadContexts.updateThreadContext(newContext, null);

            try {
               result = CoroutineSupport.startUndispatched(coroutine, coroutine, block);
            } finally {
               ThreadContexts.restoreThreadContext(newContext, savedState);
            }
         } else {
            // A different interceptor hands the block to a BlockingCoroutine through
            // Launcher.start$default, and joinBlocking supplies the result.
            BlockingCoroutine coroutine = new BlockingCoroutine<>(newContext, continuation);
            Launcher.start$default(block, coroutine, coroutine, null, 4);
            result = coroutine.joinBlocking();
         }
      }

      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         KotlinIntrinsics.checkNotNullParameter(continuation, "frame");
      }

      return result;
   }

   /**
    * Maps a split APK file name to a split name. An optional _digits suffix and .apk are stripped;
    * base-master and base-main give an empty name; base-de becomes config.de; feature-xxhdpi_2.apk
    * becomes feature.config.xxhdpi; feature-master.apk becomes feature.
    */
   public static String splitPackageName(final File file) {
      if (!file.getName().endsWith(".apk")) {
         throw new IllegalArgumentException("Non-apk found in splits directory.");
      } else {
         String name = file.getName().replaceFirst("(_\\d+)?\\.apk", "");
         if (!name.equals("base-master") && !name.equals("base-main")) {
            return name.startsWith("base-") ? name.replace("base-", "config.") : name.replace("-", ".config.").replace(".config.master", "").replace(".config.main", "");
         } else {
            return "";
         }
      }
   }

   public static final Scope newScope(Context context) {
      int tag = Job.TAG;
      Context scopeContext;
      // A context with no Job.Key element gets the element from Launcher.emptyContext$default
      // added; one that already has a job is used unchanged.
      if (context.get(Job.Key.INSTANCE) == null) {
         scopeContext = context.plus(Launcher.emptyContext$default(null, 1, null));
      } else {
         scopeContext = context;
      }

      return new ContextScope(scopeContext);
   }

   public static final Scope newDefaultScope() {
      CompletableJob job = Launcher.defaultScope$default(null, 1);
      CoroutineDispatcher dispatcher = Dispatchers.UNCONFINED;
      MainDispatcher mainDispatcher = MainDispatcherHolder.dispatcher;
      // The scope context pairs the job from Launcher.defaultScope$default with the dispatcher
      // held by MainDispatcherHolder.
      Context context = Context.Element.Key.plus((JobSupport) job, mainDispatcher);
      return new ContextScope(context);
   }

   public static void checkArgument(boolean condition, Object message) {
      if (!condition) {
         // String.valueOf turns a null message into the text null instead of failing.
         throw new IllegalArgumentException(String.valueOf(message));
      }
   }

   public static void checkArgumentFormat(boolean condition, String template, Object... args) {
      if (!condition) {
         // The message is formatted only when the check fails, so a passing check does no
         // formatting work.
         throw new IllegalArgumentException(Launcher.format(template, args));
      }
   }

   public static void checkState(boolean condition) {
      if (!condition) {
         throw new IllegalStateException();
      }
   }

   public static void checkStateFormat(boolean condition, String template, Object... args) {
      if (!condition) {
         throw new IllegalStateException(Launcher.format(template, args));
      }
   }

   /**
    * Builds the continuation for block without running it here: CreateFunction blocks create their
    * own, and any other block is wrapped together with completion.
    */
   public static final <T> Continuation<Unit> createCoroutine(Function1<? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> completion) {
      KotlinIntrinsics.checkNotNullParameter(block, "<this>");
      KotlinIntrinsics.checkNotNullParameter(completion, "completion");
      KotlinIntrinsics.checkNotNullParameter(completion, "completion");
      // CreateFunction blocks build their own continuation, as in createCoroutineUnintercepted.
      if (block instanceof CreateFunction) {
         KotlinIntrinsics.checkNotNullParameter(completion, "completion");
         return (Continuation<Unit>)((CreateFunction)block).create(completion);
      } else {
         Context context = completion.getContext();
         // EmptyContext is compared by identity; any other context is stored in the with-context
         // wrapper alongside completion and block.
         return context == EmptyContext.INSTANCE ? (Continuation<Unit>)(Continuation)(new SuspendBlockContinuation(completion, block)) : (Continuation<Unit>)(Continuation)(new SuspendBlockWithContextContinuation(completion, context, block));
      }
   }

   public static final <R, T> Continuation<Unit> createCoroutineUnintercepted(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> completion) {
      KotlinIntrinsics.checkNotNullParameter(block, "<this>");
      KotlinIntrinsics.checkNotNullParameter(completion, "completion");
      KotlinIntrinsics.checkNotNullParameter(completion, "completion");
      Continuation continuation;
      // Same split as createCoroutine, except that receiver is passed on to the created or
      // wrapping continuation.
      if (block instanceof CreateFunction) {
         continuation = ((CreateFunction)block).create(receiver, completion);
      } else {
         Context context = completion.getContext();
         if (context == EmptyContext.INSTANCE) {
            continuation = new SuspendValueContinuation(completion, block, receiver);
         } else {
            continuation = new SuspendValueWithContextContinuation(completion, context, block, receiver);
         }
      }

      return continuation;
   }

   public static <T> T loadService(Class<?> providerClass, Class<T> serviceType) {
      try {
         // Needs a public no-argument constructor. A class not assignable to serviceType
         // (asSubclass throws ClassCastException), a missing constructor or a failing constructor
         // all become a ServiceConfigurationError that keeps the original cause.
         return providerClass.asSubclass(serviceType).getConstructor().newInstance();
      } catch (Exception e) {
         StringBuilder message = new StringBuilder("Provider ");
         message.append(providerClass.getName());
         message.append(" could not be instantiated.");
         throw new ServiceConfigurationError(message.toString(), e);
      }
   }

   public static boolean equal(Object first, Object second) {
      boolean same = true;
      boolean result;
      // Identity covers two nulls and the same object. Otherwise a null first gives false and
      // equals decides, so a non-null first's equals can receive a null second.
      if (first != second) {
         if (first == null || !first.equals(second)) {
            result = false;
            return result;
         }
      }

      result = same;
      return result;
   }

   public static boolean safeEquals(Object first, Object second) {
      boolean result;
      // Unlike equal, equals is never called with null: when exactly one side is null, false is
      // returned directly.
      if (first == null) {
         if (second == null) {
            result = true;
         } else {
            result = false;
         }

         return result;
      } else if (second == null) {
         return false;
      } else {
         return first.equals(second);
      }
   }

   public static long floorDiv(long dividend, long divisor) {
      long quotient;
      // Java division truncates toward zero, so a negative dividend is shifted by one before
      // dividing and one is subtracted afterwards: -7 and 2 give (-6 / 2) - 1 = -4, and -6 and 2
      // give (-5 / 2) - 1 = -3.
      if (dividend >= 0L) {
         quotient = dividend / divisor;
      } else {
         quotient = dividend + 1L;
         quotient = quotient / divisor - 1L;
      }

      return quotient;
   }

   public static int floorMod(int value, int modulus) {
      // Java % keeps the dividend's sign; adding modulus and taking % again moves a negative
      // remainder into [0, modulus) for a positive modulus: -7 and 3 give -1, then (-1 + 3) % 3 =
      // 2. A zero modulus throws ArithmeticException.
      value %= modulus;
      return (value + modulus) % modulus;
   }

   public static int floorMod(long value, int modulus) {
      long wideModulus = (long)modulus;
      // The remainder is smaller than modulus in magnitude, so narrowing the final value to int
      // keeps it exact.
      value %= wideModulus;
      return (int)((value + wideModulus) % wideModulus);
   }

   public static long floorMod(long value, long modulus) {
      value %= modulus;
      return (value + modulus) % modulus;
   }

   public static final CoroutineDispatcher toDispatcher(Executor executor) {
      ExecutorDispatcher executorDispatcher;
      // An executor that already is an ExecutorDispatcher is returned as it is rather than wrapped
      // again.
      if (executor instanceof ExecutorDispatcher) {
         executorDispatcher = (ExecutorDispatcher)executor;
      } else {
         executorDispatcher = null;
      }

      return executorDispatcher == null ? new ExecutorDispatcherImpl(executor) : executorDispatcher;
   }

   public static final <T> Continuation<T> intercepted(Continuation<? super T> continuation) {
      KotlinIntrinsics.checkNotNullParameter(continuation, "<this>");
      InterceptedContinuation impl;
      // Only InterceptedContinuation instances are intercepted; any other continuation is returned
      // unchanged.
      if (continuation instanceof InterceptedContinuation) {
         impl = (InterceptedContinuation)continuation;
      } else {
         impl = null;
      }

      if (impl != null) {
         // The intercepted form is computed once and cached in impl.intercepted, and impl.context
         // must be non-null for that. With no interceptor in the context, impl itself is cached,
         // so later calls skip the lookup.
         Continuation cached = impl.intercepted;
         continuation = cached;
         if (cached == null) {
            Context context = impl.context;
            KotlinIntrinsics.checkNotNull(context);
            int tag = Interceptor.TAG;
            Interceptor interceptor = (Interceptor)context.get(Interceptor.Key.INSTANCE);
            Continuation created;
            if (interceptor == null) {
               created = impl;
            } else {
               created = interceptor.interceptContinuation(impl);
            }

            impl.intercepted = created;
            continuation = created;
         }
      }

      return (Continuation<T>)continuation;
   }

   public static Job launch$default(Scope scope, Context context, CoroutineStart start, Function2 block, int mask, Object marker) {
      // Mask bit 1 replaces context with EmptyContext and bit 2 replaces start with DEFAULT;
      // marker is not read.
      if ((mask & 1) != 0) {
         context = EmptyContext.INSTANCE;
      }

      CoroutineStart coroutineStart;
      if ((mask & 2) != 0) {
         coroutineStart = CoroutineStart.DEFAULT;
      } else {
         coroutineStart = start;
      }

      Context coroutineContext = ScopeUtils.newContext(scope, context);
      StandaloneCoroutine coroutine;
      // A lazy start gets a LazyCoroutine that also holds block. In either case start.invoke
      // receives block and the coroutine twice, and the coroutine is returned as the Job.
      if (coroutineStart.isLazy()) {
         coroutine = new LazyCoroutine(coroutineContext, block);
      } else {
         coroutine = new StandaloneCoroutine(coroutineContext, true);
      }

      coroutineStart.invoke(block, coroutine, coroutine);
      return coroutine;
   }

   public static final <T> Lazy<T> lazy(Function0<? extends T> initializer) {
      return new SynchronizedLazy<>(initializer, null, 2);
   }

   /**
    * Never returns normally; the return type lets callers write throw rethrowUnchecked(t).
    * RuntimeExceptions and Errors are rethrown as they are, and other throwables are wrapped in a
    * RuntimeException.
    */
   public static RuntimeException rethrowUnchecked(Throwable throwable) {
      Object holder = ErrorHolder.INSTANCE;
      if (throwable instanceof RuntimeException) {
         throw (RuntimeException)throwable;
      }

      if (!(throwable instanceof Error)) {
         throw new RuntimeException(throwable);
      }

      throw (Error)throwable;
   }

   public static <T> T requireNonNull(T value, String name) {
      if (value != null) {
         return value;
      } else {
         throw new NullPointerException(ListJoiner.join(name, " must not be null"));
      }
   }

   /**
    * Turns the task's taken state into a result, either a failure built from its exception or its
    * value, and resumes with it.
    */
   public static final <T> void dispatchResume(ContinuationState<? super T> task, Continuation<? super T> delegate, boolean undispatched) {
      Object state = task.takeState();
      Throwable exception = task.exceptionOf(state);
      Object result;
      if (exception != null) {
         result = CoroutineSupport.createFailure(exception);
      } else {
         result = task.value(state);
      }

      // When undispatched, delegate must be a ResumeCoroutine; its inner continuation is resumed
      // directly on this thread, with the thread context switched to that continuation's context
      // for the call.
      if (undispatched) {
         ResumeCoroutine dispatched = (ResumeCoroutine)delegate;
         Continuation continuation = dispatched.continuation;
         Object countOrElement = dispatched.state;
         Context context = continuation.getContext();
         Object oldValue = ThreadContexts.updateThreadContext(context, countOrElement);
         ScopedCoroutine undispatchedCompletion;
         // Only a saved value other than ThreadContexts.UNDEFINED makes
         // ScopeUtils.updateUndispatched look for a completion.
         if (oldValue != ThreadContexts.UNDEFINED) {
            undispatchedCompletion = ScopeUtils.updateUndispatched(continuation, context, oldValue);
         } else {
            undispatchedCompletion = null;
         }

         try {
            dispatched.continuation.resumeWith(result);
         } finally {
            // The finally restores the thread context even when resumeWith throws, unless an
            // undispatched completion was found and its await() returns false.
            if (undispatchedCompletion == null || undispatchedCompletion.await()) {
               ThreadContexts.restoreThreadContext(context, oldValue);
            }

         }
      } else {
         delegate.resumeWith(result);
      }

   }

   public static int compareInts(int left, int right) {
      // Comparisons are used instead of subtraction to avoid overflow:
      // compareInts(Integer.MIN_VALUE, 1) is -1, whereas Integer.MIN_VALUE - 1 would wrap to a
      // positive value.
      if (left < right) {
         return -1;
      } else {
         return left > right ? 1 : 0;
      }
   }

   public static int compareLongs(long left, long right) {
      if (left < right) {
         return -1;
      } else {
         return left > right ? 1 : 0;
      }
   }

   public static final boolean isActiveState(int state) {
      boolean active;
      // Only states 1 and 2 count as active; every other value, including 0 and negatives, is
      // inactive.
      if (state != 1 && state != 2) {
         active = false;
      } else {
         active = true;
      }

      return active;
   }

   public static final int expandCapacity(int expectedSize) {
      // Negative sizes pass through unchanged, and sizes 0 to 2 just add one. Larger sizes are
      // divided by 0.75, the default HashMap load factor, plus one, so 12 gives 17; from 2^30
      // upward the result is Integer.MAX_VALUE.
      if (expectedSize < 0) {
         return expectedSize;
      } else if (expectedSize < 3) {
         return expectedSize + 1;
      } else {
         return expectedSize < 1073741824 ? (int)((float)expectedSize / 0.75F + 1.0F) : Integer.MAX_VALUE;
      }
   }

   // Rethrows any throwable without declaring checked exceptions.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the throwable escapes checked-exception rules and is thrown
      // unchanged; the RuntimeException return type lets callers write throw sneakyThrow(t).
      throw (T) thrown;
   }
}
