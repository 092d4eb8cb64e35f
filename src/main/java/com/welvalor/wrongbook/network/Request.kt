/*
 * Added to fill a gap (not part of the first commit): the coroutine helpers `get` and `update` that
 * the view models wrap every API call in, written from their call sites.
 *
 * Both run a request block that returns a BaseBean, then call exactly one of a success block or an
 * error block, and always a finally block last. A reply with status 200 is a success; for `get` the
 * data must be present (a 200 reply without data becomes Error(200, message), which several callers
 * treat as success), for `update` the success block gets the data even when it is null. A reply with
 * another status becomes Error(status, message); an HTTP failure Error(httpCode, ...), a network
 * failure Error(-1, ...), any other failure (e.g. an unreadable body) Error(-2, ...). With no error
 * block the message is shown as a warning toast. Cancellation runs the finally block and is passed on.
 *
 * The call sites name the same four roles differently, so each role has several parameter names:
 * request (api, request, requestBlock, data), success (success, response, block, and resultBlock,
 * which also gets a CoroutineScope as receiver or first argument),
 * error (error, errorBlock), finally (finally, complete, finish, final, finallyBlock, finalBlock,
 * finishCallBack, after, end, onComplete, hideLoading). For get a trailing lambda after two arguments
 * is the finally block, after one argument it is the success block (also as `{ scope, data -> }`);
 * for update a trailing lambda is the success block. A third form takes the calling view
 * model first and hands it to the success and error blocks.
 */
@file:Suppress("UNCHECKED_CAST")

package com.welvalor.wrongbook.network

import com.welvalor.base.network.ApiException
import com.welvalor.base.network.BaseBean
import com.welvalor.base.utils.ToasterUtilsI
import com.xulin.retrofit.bean.Error
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import retrofit2.HttpException
import java.io.IOException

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

private fun <F> first(vararg blocks: F?): F? = blocks.firstOrNull { it != null }

private suspend fun <T> call(
    request: (suspend () -> BaseBean<T>)?,
    requireData: Boolean,
    success: suspend (T?) -> Unit,
    error: ((Error) -> Unit)?,
    finally: (() -> Unit)?
) {
    try {
        val outcome = execute(request ?: throw IllegalArgumentException("no request block"))
        if (outcome.ok && (outcome.data != null || !requireData)) success(outcome.data)
        else (error ?: ::showError)(outcome.error ?: Error(200, "暂无数据"))
    } finally {
        finally?.invoke()
    }
}

/** Success gets non-null data; a 200 reply without data goes to the error block as code 200. */
suspend fun <T> get(
    api: (suspend () -> BaseBean<T>)? = null,
    success: ((T) -> Unit)? = null,
    error: ((Error) -> Unit)? = null,
    finally: (() -> Unit)? = null,
    request: (suspend () -> BaseBean<T>)? = null,
    requestBlock: (suspend () -> BaseBean<T>)? = null,
    data: (suspend () -> BaseBean<T>)? = null,
    response: ((T) -> Unit)? = null,
    resultBlock: (suspend CoroutineScope.(T) -> Unit)? = null,
    block: ((T) -> Unit)? = null,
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
    hideLoading: (() -> Unit)? = null
) {
    val ok = first(success, response, block)
    val scope = CoroutineScope(currentCoroutineContext())
    call(
        first(api, request, requestBlock, data), true, { ok?.invoke(it as T) ?: resultBlock?.invoke(scope, it as T) },
        first(error, errorBlock),
        first(finally, complete, finish, final, finallyBlock, finalBlock, finishCallBack, after, end, onComplete, hideLoading)
    )
}

/** `get({ request }) { data -> }`: the trailing lambda is the success block. */
suspend fun <T> get(api: suspend () -> BaseBean<T>, success: (T) -> Unit) {
    call(api, true, { success(it as T) }, null, null)
}

/** `get({ request }) { scope, data -> }`: the success block also gets a scope to launch work in. */
suspend fun <T> get(api: suspend () -> BaseBean<T>, success: (CoroutineScope, T) -> Unit) {
    val scope = CoroutineScope(currentCoroutineContext())
    call(api, true, { success(scope, it as T) }, null, null)
}

/** Form that passes the calling view model (or any scope) on to the success and error blocks. */
suspend fun <S, T> get(
    scope: S,
    request: suspend () -> BaseBean<T>,
    success: (S, T) -> Unit,
    error: ((S, Error) -> Unit)? = null,
    onComplete: (() -> Unit)? = null
) {
    call(request, true, { success(scope, it as T) }, error?.let { e -> { err: Error -> e(scope, err) } }, onComplete)
}

/** Like get, but a 200 reply is a success even without data, so success gets nullable data. */
suspend fun <T> update(
    api: (suspend () -> BaseBean<T>)? = null,
    success: ((T?) -> Unit)? = null,
    error: ((Error) -> Unit)? = null,
    finally: (() -> Unit)? = null,
    request: (suspend () -> BaseBean<T>)? = null,
    requestBlock: (suspend () -> BaseBean<T>)? = null,
    data: (suspend () -> BaseBean<T>)? = null,
    response: ((T?) -> Unit)? = null,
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
    block: ((T?) -> Unit)? = null
) {
    val ok = first(success, response, block)
    val scope = CoroutineScope(currentCoroutineContext())
    call(
        first(api, request, requestBlock, data), false, { ok?.invoke(it) ?: resultBlock?.invoke(scope, it) },
        first(error, errorBlock),
        first(finally, complete, finish, final, finallyBlock, finalBlock, finishCallBack, after, end, onComplete, hideLoading)
    )
}

/** Form that passes the calling view model (or any scope) on to the success and error blocks. */
suspend fun <S, T> update(
    scope: S,
    request: suspend () -> BaseBean<T>,
    success: (S, T?) -> Unit,
    error: ((S, Error) -> Unit)? = null,
    onComplete: (() -> Unit)? = null
) {
    call(request, false, { success(scope, it) }, error?.let { e -> { err: Error -> e(scope, err) } }, onComplete)
}
