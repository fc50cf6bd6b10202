/*
 * Draws a one-row search header: a back arrow that pops the navigation stack, a pill-shaped text
 * field and a search icon. The caller owns the query: each keystroke goes out through
 * onValueChange and only shows once it comes back as text. The icon and the keyboard's Search key
 * both call the same onSearch, which takes no argument, so the caller reads the query from its own
 * state.
 */
package com.talsania.drama.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.talsania.drama.R

/* 搜索框: 返回, 输入, 搜索按钮或键盘搜索键触发 onSearch */
@Composable
fun TrueSearchBar(
    text: String,
    navController: NavController,
    onValueChange: (String) -> Unit,
    onSearch: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A separate interaction source with a null indication makes the tap show no ripple;
        // popBackStack leaves the current destination.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.leftarrow),
            contentDescription = stringResource(R.string.Back),
            modifier = Modifier
                .size(28.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { navController.popBackStack() },
            tint = MaterialTheme.colorScheme.onSecondaryContainer
        )
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives the field all width left after the two 28 dp icons and two 8 dp
        // spacers. The 18 dp corner radius is half the 36 dp height, which makes the ends fully
        // round.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(36.dp)
                .background(MaterialTheme.colorScheme.secondaryContainer, RoundedCornerShape(18.dp))
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The field is controlled, so if onValueChange does not feed the new value back into
            // text, typing changes nothing on screen. singleLine stops Enter from adding a
            // newline, and ImeAction.Search puts a search key on the keyboard that fires onSearch.
            BasicTextField(
                value = text,
                onValueChange = onValueChange,
                singleLine = true,
                textStyle = MaterialTheme.typography.bodyMedium,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch() }),
                modifier = Modifier.fillMaxWidth()
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // Uses the same ripple-free tap as the back arrow and calls the same onSearch as the
        // keyboard key.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.search),
            contentDescription = stringResource(R.string.Search),
            modifier = Modifier
                .size(28.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onSearch() },
            tint = MaterialTheme.colorScheme.onSecondaryContainer
        )
    }
}
