package com.lorvono.app

import org.koin.core.module.Module
import org.koin.dsl.module

/** The Koin modules; the app resolves nothing through Koin yet, so its one module is empty. */
fun getAppModule(): List<Module> = listOf(module { })
