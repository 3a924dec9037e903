/*
 * Renders a top-rounded surface across the full width and 70% of the parent's height, with the app
 * title, a begin button and a terms-of-use checkbox stacked in a centred column. The caller owns
 * termsAccepted: it goes to both CustomButton and CheckboxWithLabel, and the checkbox only reports
 * a new value through onTermsAcceptedChange. The parent must store that value and pass it back for
 * either control to change.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.topRoundedShape

@Composable
fun AnimatedContent(
    termsAccepted: Boolean,
    onCreateClick: () -> Unit,
    onTermsAcceptedChange: (Boolean) -> Unit
) {
    Surface(
        shape = topRoundedShape,
        color = MaterialTheme.colorScheme.surface,
        modifier = Modifier.fillMaxWidth().fillMaxHeight(0.7f)
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Weighted spacers split the leftover height 0.2 : 0.15 : 0.1 : 0.4, so with 170 dp
            // left over they take 40, 30, 20 and 80 dp.
            Spacer(modifier = Modifier.weight(0.2f))
            Text(
                text = stringResource(R.string.braranix_wallet),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                fontSize = 24.sp,
                maxLines = 1,
            )

            Spacer(modifier = Modifier.weight(0.15f))
            CustomButton(R.string.begin, onCreateClick, termsAccepted)
            // This fixed gap keeps the button and checkbox at least 16 dp apart, even when the
            // weighted spacers get no space.
            Spacer(modifier = Modifier.height(16.dp))
            Spacer(modifier = Modifier.weight(0.1f))
            CheckboxWithLabel(
                stringResource(R.string.terms_of_use),
                termsAccepted,
                onTermsAcceptedChange,
                Modifier.fillMaxWidth(0.75f)
            )
            Spacer(modifier = Modifier.weight(0.4f))
        }
    }
}
