package com.bytedance.sdk.empay.proguard.report

/** A page's event reporter, which MvpBaseLoggerActivity creates for the page as its logger. */
interface IReporter
