package com.talsania.drama.viewmodel
