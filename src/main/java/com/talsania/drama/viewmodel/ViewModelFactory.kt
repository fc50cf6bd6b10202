/*
 * Gives ViewModelProvider MainViewModel instances built with the stored Context; any other
 * requested class throws IllegalArgumentException.
 */
package com.talsania.drama.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModel工厂类，用于创建带有参数的ViewModel
 */
class ViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches requests for a supertype of MainViewModel.
        if (modelClass.isAssignableFrom(MainViewModel::class.java)) {
            return MainViewModel(context) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
