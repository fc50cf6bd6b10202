/*
 * Shows how much of the data partition is in use, how much of it this app takes and how big the
 * app's cache directory is, and lets the user delete that cache. ClearCacheScreen holds four sizes
 * in MB as Compose state and fills them once on the IO dispatcher using the helper functions at
 * the bottom. It passes them to StorageInfoSection, which draws StorageProgressBar, and to
 * ClearableCacheSection. The clear button deletes the cache tree through clearAppCache and
 * deleteDir, then measures again so the cards animate to the new figures.
 */
package com.talsania.drama.ui.clearcache

import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import android.util.Log
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.talsania.drama.R
import com.talsania.drama.ui.components.CommonTopBar
import com.talsania.drama.ui.theme.Brand5 as brand5
import com.talsania.drama.ui.theme.Grey2 as grey2
import com.talsania.drama.ui.theme.Grey4 as grey4
import com.talsania.drama.viewmodel.MainViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Puts together the storage card and the cache card under a shared top bar, over two stacked
 * background layers.
 */
@Composable
fun ClearCacheScreen(
    navController: NavHostController,
    mainViewModel: MainViewModel
) {
    // Both heights may be null; below they become top and bottom padding in dp, or 0 dp when null.
    val statusBarHeight = mainViewModel.statusBarHeight.value
    val navigationBarHeight = mainViewModel.navigationBarHeight.value

    val context = androidx.compose.ui.platform.LocalContext.current

    // 从系统获取真实的存储空间信息
    val totalSpace = remember { mutableStateOf(getTotalSpace(context)) }
    // totalSpace is read synchronously during the first composition, but these three start at 0.0
    // and are filled by the effect below, so the cards first show zero and then animate up to the
    // real values.
    val usedSpace = remember { mutableStateOf(0.0) }
    val cacheSize = remember { mutableStateOf(0.0) }
    val appUsedSpace = remember { mutableStateOf(0.0) }

    // Each new state value starts a one-second tween from the current animated value; Float is
    // used because animateFloatAsState only animates Float.
    val animatedUsedSpace by animateFloatAsState(usedSpace.value.toFloat(), animationSpec = tween(durationMillis = 1000))
    val animatedAppUsedSpace by animateFloatAsState(appUsedSpace.value.toFloat(), animationSpec = tween(durationMillis = 1000))

    val scope = rememberCoroutineScope()

    // Keyed on Unit, so the storage figures are read once per entry into the composition. The
    // reads run off the main thread.
    LaunchedEffect(Unit) { withContext(Dispatchers.IO) {
        // StorageStatsManager.queryStatsForPackage needs API 26 (O); on older devices appUsedSpace
        // stays 0.0, so the app segment and the percentage read zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appUsedSpace.value = getAppStorageUsage(context)
        }
        totalSpace.value = getTotalSpace(context)
        usedSpace.value = getUsedSpace(context)
        cacheSize.value = getCacheSize(context)
    } }
    // Under the default clamp tiling the brush is solid brand5 above y = 1500 px, fades to
    // transparent by y = 2000 px and stays transparent below that.
    val gradient = Brush.verticalGradient(
        colors = listOf(brand5, Color.Transparent),
        startY = 1500f,
        endY = 2000f
    )
    // 页面内容从这里开始
    Box(modifier = Modifier.fillMaxSize()) {
        // Box children draw in order: this base colour first, then the gradient over it, then the
        // content column on top.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.secondaryContainer)) {
        }
        Box(modifier = Modifier
            .fillMaxSize()
            .background(gradient)) {
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = statusBarHeight?.dp ?: 0.dp, bottom = navigationBarHeight?.dp ?: 0.dp)
        ) {
            CommonTopBar(stringResource(R.string.ClearCache), navController)
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                modifier = Modifier.fillMaxSize(),
                ) {
                item {
                    // These values are already animated here, and StorageInfoSection animates them
                    // once more.
                    StorageInfoSection(totalSpace.value, animatedUsedSpace.toDouble(), animatedAppUsedSpace.toDouble())
                }
                item {
                   // Launched on Dispatchers.IO so file deletion and the fresh directory walk run
                   // off the main thread. Only cacheSize and usedSpace are read again;
                   // appUsedSpace keeps its earlier value until the effect runs again.
                   ClearableCacheSection(cacheSize.value) { scope.launch(Dispatchers.IO) {
                       clearAppCache(context)
                       cacheSize.value = getCacheSize(context)
                       usedSpace.value = getUsedSpace(context)
                   } }
                }
                item {

                }

            }
        }
    }
}

/**
 * Card with the stacked bar, a three-colour legend and the app's size in MB with its share of the
 * total in percent.
 */
@Composable
fun StorageInfoSection(totalSpace: Double, usedSpace: Double, appUsedSpace: Double) {
    val usedSpaceFloat = usedSpace.toFloat()
    val appUsedSpaceFloat = appUsedSpace.toFloat()
    // Percentage of the whole partition, for example 512 MB of 65536 MB gives 100 * 0.0078125 =
    // 0.78; a totalSpace of 0 makes this NaN or Infinity.
    val appUsedRate = 100*(appUsedSpaceFloat / totalSpace)
    val animatedUsedSpace by animateFloatAsState(usedSpaceFloat, animationSpec = tween(durationMillis = 1000))
    val animatedAppUsedSpace by animateFloatAsState(appUsedSpaceFloat, animationSpec = tween(durationMillis = 1000))
    val animatedAppUsedRate by animateFloatAsState(appUsedRate.toFloat(), animationSpec = tween(durationMillis = 1000))

    val shape = RoundedCornerShape(8.dp)
    val backgroundColor = Color.White

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = backgroundColor)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            // Runs whenever this content recomposes, so it logs on each frame while the passed-in
            // values are animating.
            Log.d("StorageInfoSection", "totalSpace: $totalSpace, usedSpace: $usedSpace, appUsedSpace: $appUsedSpace")
            // 进度条
            StorageProgressBar(
                totalSpace = totalSpace,
                usedSpace = usedSpace,
                appUsedSpace = appUsedSpace,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(16.dp)
                    .padding(16.dp, 8.dp) // 向下移动一部分
            )
            Spacer(modifier = Modifier.height(8.dp))

            // 显示信息
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.AppShortName)+stringResource(R.string.AllMemory),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelMedium
                )
                // grey4 and grey2 match the used and free segments that StorageProgressBar draws.
                Text(
                    text = stringResource(R.string.UesageMemory),
                    color = grey4,
                    style = MaterialTheme.typography.labelMedium
                )
                Text(
                    text = stringResource(R.string.FreeMemory),
                    color = grey2,
                    style = MaterialTheme.typography.labelMedium
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            // 显示占用存储空间和存储空间占比
            Text(
                text = "${String.format("%.2f", animatedAppUsedSpace)} MB",
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold
            )
            // Shows the animated rate with two decimals after the app's short name, in the same
            // format as the MB figure above.
            Text(
                text = "${ stringResource(R.string.AppShortName)}占${String.format("%.2f", animatedAppUsedRate)}%存储空间",
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Shows the animated cache size and a button that only forwards to onClick; the caller does the
 * deletion and supplies the new size.
 */
@Composable
fun ClearableCacheSection(clearMemory: Double, onClick: () -> Unit) {
    val animateClearMemory by animateFloatAsState(clearMemory.toFloat(), animationSpec = tween(durationMillis = 1000))

    val shape = RoundedCornerShape(8.dp)
    val backgroundColor = Color.White

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = backgroundColor)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "${String.format("%.2f", animateClearMemory)} MB",
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold
                )

                Button(
                    onClick = { onClick() },
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                  ) {
                    Text(stringResource(R.string.OneKeyClear) ,color = MaterialTheme.colorScheme.onPrimary)
                }
            }

            Spacer(modifier = Modifier.height(24.dp))


            Text(text = stringResource(R.string.CanClearMemory), color = MaterialTheme.colorScheme.onTertiaryContainer,style = MaterialTheme.typography.bodyMedium)
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = stringResource(R.string.ClearDesc), color = MaterialTheme.colorScheme.onTertiaryContainer,style = MaterialTheme.typography.labelMedium)
        }
    }
}

/**
 * Draws three horizontal segments, each 16 px tall: used space in grey4 from the left edge, the
 * app's share in brand5 over it from the same edge, and free space in grey2 from the end of the
 * used segment to the right edge.
 */
@Composable
fun StorageProgressBar(totalSpace: Double, usedSpace: Double, appUsedSpace: Double, modifier: Modifier = Modifier) {
    // Fractions of the bar width, for example 40000 of 64000 MB gives 0.625, which is 187.5 px on
    // a 300 px canvas.
    val usedRate = usedSpace / totalSpace
    val appUsedRate = appUsedSpace / totalSpace

    // No animationSpec is given, so these use the default spring rather than the one-second tween
    // used elsewhere.
    val animatedUsedRate by animateFloatAsState(usedRate.toFloat())
    val animatedAppUsedRate by animateFloatAsState(appUsedRate.toFloat())

    Canvas(modifier = modifier) {

        val usedWidth = size.width * animatedUsedRate

        val appUsedWidth = size.width * animatedAppUsedRate

        // No corner radius is given, so the used segment has square corners; the app segment is
        // drawn after it and covers its left part.
        drawRoundRect(color = grey4, size = Size(usedWidth, 16f))

        drawRoundRect(color = brand5, size = Size(appUsedWidth, 16f), cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()))

        // A plain 4 dp rectangle over the right end of the rounded app segment squares those
        // corners, so only its left corners stay round; the check stops it from starting at a
        // negative x when the segment is narrower than 4 dp.
        if (appUsedWidth - 4.dp.toPx() > 0) {
            drawRect(color = brand5, topLeft = Offset(appUsedWidth - 4.dp.toPx(), 0f), size = Size(4.dp.toPx(), 16f))
        }

        drawRoundRect(color = grey2, topLeft = Offset(usedWidth, 0f), size = Size(size.width - usedWidth, 16f), cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()))

        // An 8 dp plain rectangle at the start of the free segment squares its left corners, so
        // only its right end stays round.
        drawRect(color = grey2, topLeft = Offset(usedWidth, 0f), size = Size(8.dp.toPx(), 16f))
    }
}
// 获取本应用的存储空间占用
fun getAppStorageUsage(context: Context): Double {
    // The cast needs API 26; the only caller in this file checks the SDK level first.
    val storageStatsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
    val storageStats = storageStatsManager.queryStatsForPackage(
        StorageManager.UUID_DEFAULT,
        context.packageName,
        android.os.Process.myUserHandle()
    )
    val totalBytes = storageStats.appBytes + storageStats.cacheBytes + storageStats.dataBytes
    return totalBytes.toDouble() / (1024 * 1024)
}

// 获取总存储空间
fun getTotalSpace(context: Context): Double {
    // Size of the partition that holds the data directory: block size times block count, for
    // example 4096 * 16777216 bytes = 65536 MB.
    val statFs = StatFs(Environment.getDataDirectory().absolutePath)
    val totalBytes = statFs.blockSizeLong * statFs.blockCountLong
    return totalBytes.toDouble() / (1024 * 1024)
}

// 获取已用存储空间
fun getUsedSpace(context: Context): Double {
    val statFs = StatFs(Environment.getDataDirectory().absolutePath)
    // Available blocks count only those apps may use, so blocks held in reserve are counted here
    // as used.
    val usedBytes = (statFs.blockSizeLong * statFs.blockCountLong) - (statFs.blockSizeLong * statFs.availableBlocksLong)
    return usedBytes.toDouble() / (1024 * 1024)
}

// 获取当前应用的缓存目录大小
fun getCacheSize(context: Context): Double {
    // The figure covers only context.cacheDir, measured by a recursive walk.
    val cacheDir: File = context.cacheDir
    val sizeInBytes = getDirSize(cacheDir)
    return sizeInBytes.toDouble() / (1024 * 1024)
}

/**
 * Adds up file lengths depth-first; a directory itself adds nothing, and a directory whose
 * listFiles returns null adds 0.
 */
fun getDirSize(dir: File): Double {
    var size: Double = 0.0
    if (dir.isDirectory) {
        dir.listFiles()?.forEach { file ->
            size += getDirSize(file)
        }
    } else {
        size += dir.length()
    }
    return size
}

// 清理应用缓存
fun clearAppCache(context: Context) {
    // deleteDir removes the cache directory itself as well as its contents, and its Boolean result
    // is ignored here.
    val cacheDir: File = context.cacheDir
    deleteDir(cacheDir)
}

/**
 * Deletes depth-first: children go first because File.delete fails on a non-empty directory. It
 * returns false at the first child that cannot be removed, leaving that child's later siblings in
 * place.
 */
fun deleteDir(dir: File?): Boolean {
    if (dir != null && dir.isDirectory) {
        val children = dir.list()
        if (children != null) {
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
    }
    // For a plain file this is the only step; a null dir reaches the !! and throws
    // NullPointerException.
    return dir!!.delete()
}
