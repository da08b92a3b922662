/*
 * Declares no members, so it serves only as a type marker.
 */
package com.zenderex.atmosphere.protocol

interface ILoginAgreement
