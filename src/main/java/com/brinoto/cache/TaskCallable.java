/*
 * Base for callables that carry their task's parameter array.
 */
package com.brinoto.cache;

import java.util.concurrent.Callable;

/**
 * AysncTask任务实现的父类. 
 */
abstract class TaskCallable<Params, Result> implements Callable<Result> {
	Params[] params;// 请求的参数
}
