/*
 * TakePicture contract reused unchanged under a local name.
 */
package com.galtavo.transaient.ui.flash_record.details

import androidx.activity.result.contract.ActivityResultContracts.TakePicture

class ElneZoActivityResultContractsTakePicture : TakePicture()
