/*
 * Stand-in for Tencent X5's com.tencent.smtt.export.external.interfaces.SslError: a certificate
 * error of a page. Callers only pass it along, so it carries nothing.
 */
package com.tencent.smtt.export.external.interfaces

interface SslError
