/*
 * Stock GetContent contract: takes a MIME type, returns the picked Uri or null.
 */
package com.galtavo.transaient.ui.device.set.wallpapers

import androidx.activity.result.contract.ActivityResultContracts

class CustomizableResultContractsGetContent : ActivityResultContracts.GetContent()
