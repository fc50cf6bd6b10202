/*
 * Carries the phone number, verification result text and integer score from fusion verification.
 */
package com.talsania.drama.data.model

data class AliAuthVerifyFusionResponse(
  val phoneNumber: String, val verifyResult: String, val phoneScore: Int
)
