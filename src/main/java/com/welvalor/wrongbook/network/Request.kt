/*
 * Added to fill a gap (not part of the first commit): the coroutine helpers `get` and `update` that
 * the view models wrap every API call in, written from their call sites.
 *
 * Both run a request block that returns a BaseBean, then call exactly one of a success block or an
 * error block, and always a finally block last. A reply with status 200 is a success; for `get` the
 * data must be present (a 200 reply without data becomes Error(200, message), which several callers
 * treat as success), for `update` the success block gets the data even when it is null. A reply with
 * another status, or ApiException from requireData(), becomes Error(status, message); an HTTP
 * failure Error(httpCode, ...), a network failure Error(-1, ...), any other failure (e.g. an
 * unreadable body) Error(-2, ...). With no error block the message is shown as a warning toast.
 * The blocks run on the main thread, also for a request launched on IO.
 * Cancellation runs the finally block and is passed on.
 *
 * The call sites name the same four roles differently, so each role has several parameter names:
 * request (api, request, requestBlock, data), success (success, response, block; resultBlock also
 * gets a CoroutineScope), error (error, errorBlock), finally (finally, complete, finish, final,
 * finallyBlock, finalBlock, finishCallBack, after, end, onComplete, hideLoading). A success block
 * takes either the data or (scope, data). Trailing lambdas: after one argument it is the success
 * block; after two (get only) it is the finally block. A further form takes the calling view model
 * first and hands it to the success and error blocks.
 *
 * Kotlin picks among these forms by argument count and lambda arity: the forms with named roles
 * never take a trailing lambda (their last parameter, noTrailingLambda, is not a function), and
 * their unset roles default to the markers below instead of null so that the short forms win.
 */
@file:Suppress("UNCHECKED_CAST")

package com.welvalor.wrongbook.network

import android.os.Looper
import androidx.lifecycle.ViewModel
import com.welvalor.base.network.ApiException
import com.welvalor.base.network.BaseBean
import com.welvalor.base.utils.ToasterUtilsI
import com.xulin.retrofit.bean.Error
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.currentCoroutineContext
import retrofit2.HttpException
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Outcome of one request: the bean's data on status 200, or the Error that describes the failure. */
private class Outcome<T>(val ok: Boolean, val data: T?, val error: Error?)

private suspend fun <T> execute(request: suspend () -> BaseBean<T>): Outcome<T> = try {
    val bean = request()
    if (bean.status == 200) Outcome(true, bean.data, null)
    else Outcome(false, null, Error(bean.status ?: -1, bean.message.takeUnless { it.isNullOrEmpty() } ?: "请求失败"))
} catch (e: CancellationException) {
    throw e
} catch (e: ApiException) {
    // requireData() inside the block: a failed reply, or a 200 reply without data
    Outcome(false, null, Error(e.code, e.message.takeUnless { it.isNullOrEmpty() } ?: "请求失败"))
} catch (e: HttpException) {
    Outcome(false, null, Error(e.code(), "服务器错误(${e.code()})"))
} catch (e: IOException) {
    Outcome(false, null, Error(-1, "网络连接失败，请检查网络"))
} catch (e: Exception) {
    Outcome(false, null, Error(-2, e.message ?: "请求失败"))
}

private fun showError(error: Error) {
    try {
        ToasterUtilsI.warning(error.message)
    } catch (e: Exception) {
        // no toaster (e.g. not initialised): nothing to show
    }
}

// Markers for roles a call did not set.
private val NoRequest: suspend () -> Any? = { throw IllegalArgumentException("no request block") }
private fun <R> noRequest(): suspend () -> R = NoRequest as suspend () -> R
private val NoSuccess: (Any?) -> Unit = {}
private val NoScopedSuccess: (CoroutineScope, Any?) -> Unit = { _, _ -> }
private val NoError: (Error) -> Unit = {}

private fun <F : Any> pick(marker: Any, vararg blocks: F?): F? = blocks.firstOrNull { it != null && it !== marker }

private suspend fun <T> call(
    request: suspend () -> BaseBean<T>,
    requireData: Boolean,
    success: suspend (CoroutineScope, T?) -> Unit,
    error: ((Error) -> Unit)?,
    finally: (() -> Unit)?
) {
    try {
        val outcome = execute(request)
        onMain {
            if (outcome.ok && (outcome.data != null || !requireData)) success(CoroutineScope(currentCoroutineContext()), outcome.data)
            else (error ?: ::showError)(outcome.error ?: Error(200, "暂无数据"))
        }
    } finally {
        finally?.let { onMain(NonCancellable) { it() } }
    }
}

/** The blocks set LiveData values, so they run on the main thread also when the caller launched the request on IO. */
private suspend fun onMain(context: CoroutineContext = EmptyCoroutineContext, block: suspend () -> Unit) =
    if (Looper.myLooper() == Looper.getMainLooper()) block() else withContext(context + Dispatchers.Main) { block() }

// ---------------------------------------------------------------- get

/** `get({ request }) { data -> }` and `get({ request }, { data -> })`. */
suspend fun <T> get(api: suspend () -> BaseBean<T>, success: (T) -> Unit) =
    call(api, true, { _, d -> success(d as T) }, null, null)

/** `get({ request }) { scope, data -> }`. */
suspend fun <T> get(api: suspend () -> BaseBean<T>, success: (CoroutineScope, T) -> Unit) =
    call(api, true, { s, d -> success(s, d as T) }, null, null)

/**
 * `get({ request }, { data -> }) { finally }`. The finally block is typed as the wider Function so
 * that `get(request, success, error)` with three positional lambdas picks the named-roles form.
 */
suspend fun <T> get(api: suspend () -> BaseBean<T>, success: (T) -> Unit, trailingFinally: Function<Unit>) =
    call(api, true, { _, d -> success(d as T) }, null, trailingFinally as () -> Unit)

/** Named roles, success block taking the data. */
suspend fun <T> get(
    api: suspend () -> BaseBean<T> = noRequest(),
    success: (T) -> Unit = NoSuccess,
    error: (Error) -> Unit = NoError,
    finally: (() -> Unit)? = null,
    request: (suspend () -> BaseBean<T>)? = null,
    requestBlock: (suspend () -> BaseBean<T>)? = null,
    data: (suspend () -> BaseBean<T>)? = null,
    response: ((T) -> Unit)? = null,
    block: ((T) -> Unit)? = null,
    resultBlock: (suspend CoroutineScope.(T) -> Unit)? = null,
    errorBlock: ((Error) -> Unit)? = null,
    complete: (() -> Unit)? = null,
    finish: (() -> Unit)? = null,
    final: (() -> Unit)? = null,
    finallyBlock: (() -> Unit)? = null,
    finalBlock: (() -> Unit)? = null,
    finishCallBack: (() -> Unit)? = null,
    after: (() -> Unit)? = null,
    end: (() -> Unit)? = null,
    onComplete: (() -> Unit)? = null,
    hideLoading: (() -> Unit)? = null,
    noTrailingLambda: Nothing? = null
) {
    val ok = pick(NoSuccess, success, response, block)
    call(
        pick(NoRequest, api, request, requestBlock, data) ?: noRequest(), true,
        { s, d -> if (ok != null) ok(d as T) else resultBlock?.invoke(s, d as T) },
        pick(NoError, error, errorBlock),
        pick(Unit, finally, complete, finish, final, finallyBlock, finalBlock, finishCallBack, after, end, onComplete, hideLoading)
    )
}

/** Named roles, success block taking (scope, data). */
@JvmName("getScoped")
suspend fun <T> get(
    api: suspend () -> BaseBean<T> = noRequest(),
    success: (CoroutineScope, T) -> Unit = NoScopedSuccess,
    error: (Error) -> Unit = NoError,
    finally: (() -> Unit)? = null,
    request: (suspend () -> BaseBean<T>)? = null,
    requestBlock: (suspend () -> BaseBean<T>)? = null,
    data: (suspend () -> BaseBean<T>)? = null,
    response: ((CoroutineScope, T) -> Unit)? = null,
    block: ((CoroutineScope, T) -> Unit)? = null,
    errorBlock: ((Error) -> Unit)? = null,
    complete: (() -> Unit)? = null,
    finish: (() -> Unit)? = null,
    final: (() -> Unit)? = null,
    finallyBlock: (() -> Unit)? = null,
    finalBlock: (() -> Unit)? = null,
    finishCallBack: (() -> Unit)? = null,
    after: (() -> Unit)? = null,
    end: (() -> Unit)? = null,
    onComplete: (() -> Unit)? = null,
    hideLoading: (() -> Unit)? = null,
    noTrailingLambda: Nothing? = null
) {
    val ok = pick(NoScopedSuccess, success, response, block)
    call(
        pick(NoRequest, api, request, requestBlock, data) ?: noRequest(), true,
        { s, d -> ok?.invoke(s, d as T) },
        pick(NoError, error, errorBlock),
        pick(Unit, finally, complete, finish, final, finallyBlock, finalBlock, finishCallBack, after, end, onComplete, hideLoading)
    )
}

/** The calling view model first; it is handed to the success and error blocks. */
suspend fun <S : ViewModel, T> get(
    scope: S,
    request: suspend () -> BaseBean<T>,
    success: (S, T) -> Unit,
    error: ((S, Error) -> Unit)? = null,
    onComplete: (() -> Unit)? = null
) = call(request, true, { _, d -> success(scope, d as T) }, error?.let { e -> { err: Error -> e(scope, err) } }, onComplete)

// ---------------------------------------------------------------- update

/** `update({ request }) { data -> }` and `update({ request }, { data -> })`; data may be null. */
suspend fun <T> update(api: suspend () -> BaseBean<T>, success: (T?) -> Unit) =
    call(api, false, { _, d -> success(d) }, null, null)

/** `update({ request }) { scope, data -> }`. */
suspend fun <T> update(api: suspend () -> BaseBean<T>, success: (CoroutineScope, T?) -> Unit) =
    call(api, false, { s, d -> success(s, d) }, null, null)

/** Named roles, success block taking the data (may be null). */
suspend fun <T> update(
    api: suspend () -> BaseBean<T> = noRequest(),
    success: (T?) -> Unit = NoSuccess,
    error: (Error) -> Unit = NoError,
    finally: (() -> Unit)? = null,
    request: (suspend () -> BaseBean<T>)? = null,
    requestBlock: (suspend () -> BaseBean<T>)? = null,
    data: (suspend () -> BaseBean<T>)? = null,
    response: ((T?) -> Unit)? = null,
    block: ((T?) -> Unit)? = null,
    resultBlock: (suspend CoroutineScope.(T?) -> Unit)? = null,
    errorBlock: ((Error) -> Unit)? = null,
    complete: (() -> Unit)? = null,
    finish: (() -> Unit)? = null,
    final: (() -> Unit)? = null,
    finallyBlock: (() -> Unit)? = null,
    finalBlock: (() -> Unit)? = null,
    finishCallBack: (() -> Unit)? = null,
    after: (() -> Unit)? = null,
    end: (() -> Unit)? = null,
    onComplete: (() -> Unit)? = null,
    hideLoading: (() -> Unit)? = null,
    noTrailingLambda: Nothing? = null
) {
    val ok = pick(NoSuccess, success, response, block)
    call(
        pick(NoRequest, api, request, requestBlock, data) ?: noRequest(), false,
        { s, d -> if (ok != null) ok(d) else resultBlock?.invoke(s, d) },
        pick(NoError, error, errorBlock),
        pick(Unit, finally, complete, finish, final, finallyBlock, finalBlock, finishCallBack, after, end, onComplete, hideLoading)
    )
}

/** Named roles, success block taking (scope, data). */
@JvmName("updateScoped")
suspend fun <T> update(
    api: suspend () -> BaseBean<T> = noRequest(),
    success: (CoroutineScope, T?) -> Unit = NoScopedSuccess,
    error: (Error) -> Unit = NoError,
    finally: (() -> Unit)? = null,
    request: (suspend () -> BaseBean<T>)? = null,
    requestBlock: (suspend () -> BaseBean<T>)? = null,
    data: (suspend () -> BaseBean<T>)? = null,
    response: ((CoroutineScope, T?) -> Unit)? = null,
    block: ((CoroutineScope, T?) -> Unit)? = null,
    errorBlock: ((Error) -> Unit)? = null,
    complete: (() -> Unit)? = null,
    finish: (() -> Unit)? = null,
    final: (() -> Unit)? = null,
    finallyBlock: (() -> Unit)? = null,
    finalBlock: (() -> Unit)? = null,
    finishCallBack: (() -> Unit)? = null,
    after: (() -> Unit)? = null,
    end: (() -> Unit)? = null,
    onComplete: (() -> Unit)? = null,
    hideLoading: (() -> Unit)? = null,
    noTrailingLambda: Nothing? = null
) {
    val ok = pick(NoScopedSuccess, success, response, block)
    call(
        pick(NoRequest, api, request, requestBlock, data) ?: noRequest(), false,
        { s, d -> ok?.invoke(s, d) },
        pick(NoError, error, errorBlock),
        pick(Unit, finally, complete, finish, final, finallyBlock, finalBlock, finishCallBack, after, end, onComplete, hideLoading)
    )
}

/** The calling view model first; it is handed to the success and error blocks. */
suspend fun <S : ViewModel, T> update(
    scope: S,
    request: suspend () -> BaseBean<T>,
    success: (S, T?) -> Unit,
    error: ((S, Error) -> Unit)? = null,
    onComplete: (() -> Unit)? = null
) = call(request, false, { _, d -> success(scope, d) }, error?.let { e -> { err: Error -> e(scope, err) } }, onComplete)
