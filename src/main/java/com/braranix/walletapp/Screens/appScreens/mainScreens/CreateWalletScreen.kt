/*
 * Builds the Compose flow for creating a wallet, in three steps: a name, then a network, then a
 * summary of both. CreateWalletScreen holds the state for the whole flow. It passes the state
 * holders down to ConstraintLayoutContent, which places the step composables. NameStep and
 * NetworkStep store nothing themselves and report edits through callbacks. NetworkStep reads a
 * shared preference that decides whether the full network list or only a fixed set of ids is
 * offered. CreateWalletScreenChecks turns empty texts into default labels, and FinalStep prints
 * whatever name and network it is given.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.DataBase.Entities.Networks
import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.newRoundedShape

/**
 * The screen owns all state for the flow. The holders use remember, not rememberSaveable, so they
 * survive recomposition but are lost when the screen leaves the composition or the activity is
 * recreated. onCreateClick is only forwarded, and onBackClick only reaches the top bar's
 * navigation icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateWalletScreen(
    viewModel: AppViewModel,
    onCreateClick: () -> Unit,
    onBackClick: () -> Unit
) {
    val context = LocalContext.current
    // The initial empty list gives the first frame a non-null value before the LiveData emits. The
    // State object itself is passed down, so recomposition is triggered wherever its value is
    // read.
    val networks = viewModel.networks.observeAsState(initial = emptyList())
    // Coroutines launched from this scope are cancelled when CreateWalletScreen leaves the
    // composition.
    val coroutineScope = rememberCoroutineScope()

    val walletNameText = remember { mutableStateOf("") }
    // selectedNetwork holds the name shown in the dropdown, and selectedNetworkId holds the
    // matching id. The menu reports both in one call, but storing them is up to the callback
    // passed to NetworkStep.
    val selectedNetwork = remember { mutableStateOf("") }
    val selectedNetworkId = remember { mutableStateOf<Int?>(null) }
    // It starts as true, and nothing in this function changes it; it is only handed to
    // ConstraintLayoutContent.
    val finalEnabled = remember { mutableStateOf(true) }

    // The background is applied before the scaffold padding, so the background colour fills the
    // full area while the content stays inset below the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    TopBarTitle()
                },
                navigationIcon = {
                    BackNavigationIcon(onBackClick)
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    scrolledContainerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface
                )
            )
        },
        containerColor = MaterialTheme.colorScheme.surface
    ) { paddingValues ->
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(paddingValues)
        ) {
            // The state holders are passed down, so the pager pages write the name and network
            // back into them; selectedNetworkId may still be null here.
            ConstraintLayoutContent(
                walletNameText = walletNameText,
                finalEnabled = finalEnabled,
                networks = networks,
                selectedNetwork = selectedNetwork,
                selectedNetworkId = selectedNetworkId,
                coroutineScope = coroutineScope,
                viewModel = viewModel,
                context = context,
                onCreateClick = onCreateClick
            )
        }
    }
}

/** The status texts under the pager: the name and network shown, with defaults for empty ones. */
internal object CreateWalletScreenChecks {
    /**
     * check the name of walletNameText
     */
    fun checkWalletName(name: String): String {
        // Only the exact empty string falls back, so checkWalletName("") gives "My Wallet",
        // checkWalletName("Savings") gives "Savings", and checkWalletName("  ") gives back the two
        // spaces.
        if (name.isEmpty()) {
            return "My Wallet"
        }
        return name
    }

    /**
     * check name of selectedNetwork
     */
    fun checkNetwork(name: String): String {
        // The same rule applies here: only "" falls back to "braranix", and whitespace is kept as
        // given.
        if (name.isEmpty()) {
            // For example, checkNetwork("") gives "braranix", while any picked network name is
            // returned unchanged.
            return "braranix"
        }
        return name
    }
}

/**
 * Stateless: the field shows walletNameText and sends each edit to onNameChange. If the caller
 * does not write the edit back into walletNameText, typed characters never appear.
 */
@Composable
fun NameStep(walletNameText: String, onNameChange: (String) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


        Text(
            text = stringResource(R.string.enter_wallet_name),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(vertical = 12.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
        )

        // The border and the field use the same shape, and both indicator colours are transparent,
        // so the drawn border is the only outline. singleLine keeps Enter from adding a line break
        // to the name.
        OutlinedTextField(
            value = walletNameText,
            onValueChange = onNameChange,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .border(
                        width = 0.5.dp,
                        color = MaterialTheme.colorScheme.primary,
                        shape = newRoundedShape
                    ),
            placeholder = {
                WalletNamePlaceholder()
            },
            shape = newRoundedShape,
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedTextColor = MaterialTheme.colorScheme.onSurface,
                unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                focusedContainerColor = MaterialTheme.colorScheme.surface,
                unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            )
        )
        Text(
            text = stringResource(R.string.why),
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(vertical = 12.dp),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
        )

        Text(
            text = stringResource(R.string.explain_why),
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 12.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight.Light,
        )
        Text(
            text = stringResource(R.string.your_choose),
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.padding(horizontal = 16.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight.Light,
        )
    }
}

/**
 * Shows a read-only dropdown of networks. A pick sends the network's name and id to
 * onNetworkSelected, and the field then shows whatever selectedNetwork the caller passes back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NetworkStep(
    networks: List<Networks>,
    selectedNetwork: String,
    onNetworkSelected: (String, Int) -> Unit
) {

    val context = LocalContext.current

    // The preference is read directly on each recomposition, not observed. A change to
    // "advanced_user" shows up only the next time this step recomposes.
    val sharedPref = context.getSharedPreferences("settings_preferences",  Context.MODE_PRIVATE)
    val isAdvancedUser = sharedPref.getBoolean("advanced_user", false)


    // Advanced users get the list unchanged, and everyone else gets the filtered copy built below.
    var filteredNetworks = networks

    if (!isAdvancedUser) {
        // Only these four ids pass. For instance, networks with ids 1000, 2000 and 5800 leave 1000
        // and 5800 for a non-advanced user. If none match, the menu opens empty.
        filteredNetworks = networks.filter { listOf(1000, 3000, 5000, 5800).contains(it.network_id) }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.choose_network_blockchain),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(vertical = 12.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold
        )
        // The open or closed state lives inside this step, so it restarts as closed whenever the
        // step re-enters the composition.
        var expanded by remember { mutableStateOf(false) }

        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { expanded = !expanded },
            modifier = Modifier
                .border(
                    width = 0.5.dp,
                    color = MaterialTheme.colorScheme.primary,
                    shape = newRoundedShape
                )
                .fillMaxWidth()
                .background(
                    MaterialTheme.colorScheme.surface,
                    newRoundedShape
                )
        ) {
            // With readOnly set and a no-op onValueChange, the text can change only through a menu
            // pick. While selectedNetwork is empty, the placeholder shows instead.
            TextField(
                value = selectedNetwork,
                onValueChange = {},
                readOnly = true,
                modifier = Modifier
                    .menuAnchor()
                    .fillMaxWidth(),
                placeholder = {
                    NetworkPlaceholder()
                },
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
                shape = newRoundedShape,
                colors = ExposedDropdownMenuDefaults.textFieldColors(
                    focusedTextColor = MaterialTheme.colorScheme.onSurface,
                    unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )

            // The menu closes either by dismissal (a tap outside) or through NetworkMenuItems
            // after a pick.
            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface)
                    .clip(newRoundedShape)
            ) {
                // The filtered list goes here, so hidden networks cannot be picked at all, not
                // just hidden from view.
                NetworkMenuItems(
                    networks = filteredNetworks,
                    onNetworkSelected = onNetworkSelected,
                    onExpandedChange = { expanded = it }
                )
            }
        }

        Text(
            text = stringResource(R.string.why),
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(vertical = 12.dp),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )

        Text(
            text = stringResource(R.string.explain_why_blockchain),
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 12.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight.Light,
        )

        // The two resource strings are joined with no separator, and only the second one takes the
        // primary colour.
        Text(
            text = buildAnnotatedString {
                append(stringResource(R.string.enabled_test))
                withStyle(SpanStyle(color = MaterialTheme.colorScheme.primary)){
                    append(stringResource(R.string.enabled_option))
                }
            },
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier
                .padding(horizontal = 16.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight.Light
        )
    }
}


/**
 * Prints name and netName exactly as passed. An empty value shows as a blank line unless the
 * caller first substitutes a default, for example through CreateWalletScreenChecks.
 */
@Composable
fun FinalStep(
    networkId: Int?,
    netName: String,
    name: String
) {

    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.wallet_name),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(vertical = 12.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 20.sp
        )
        Text(
            text = name,
            modifier = Modifier
                .padding(horizontal = 16.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
        // substringAfter(" ") drops everything up to and including the first space of the
        // resource. A text like "A B C" becomes "B C", and a text with no space is kept whole.
        Text(
            text = stringResource(R.string.choose_network_blockchain).substringAfter(" "),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(vertical = 12.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 20.sp,
        )
        Text(
            text = netName,
            modifier = Modifier
                .padding(horizontal = 16.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/** The three pages of the wallet creation pager, in page order. */
enum class Step { Name, Network, Final }

/**
 * The top bar title text.
 */
@Composable
fun TopBarTitle() {
    Text(text = stringResource(R.string.create_wallet_title))
}

/**
 * The placeholder uses a fixed gray rather than a theme colour, so it does not follow the colour
 * scheme; NetworkPlaceholder does the same.
 */
@Composable
fun WalletNamePlaceholder() {
    Text(text = stringResource(R.string.inputWalletLabel), color = Color.Gray)
}

@Composable
fun NetworkPlaceholder() {
    Text(text = stringResource(R.string.select_blockchain), color = Color.Gray)
}

/** One menu item per network; a pick reports its name and id, then closes the menu. */
@Composable
fun ColumnScope.NetworkMenuItems(
    networks: List<Networks>,
    onNetworkSelected: (String, Int) -> Unit,
    onExpandedChange: (Boolean) -> Unit
) {
    // Items appear in list order, with one item per entry. Duplicate names each get their own item
    // and report their own id.
    networks.forEach { network ->
        DropdownMenuItem(
            text = { Text(text = network.network_name, color = MaterialTheme.colorScheme.onSurface) },
            onClick = {
                onNetworkSelected(network.network_name, network.network_id)
                onExpandedChange(false)
            }
        )
    }
}
