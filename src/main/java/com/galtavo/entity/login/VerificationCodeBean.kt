/*
 * Declares an empty class with no properties, methods or constructor parameters.
 */
package com.galtavo.entity.login

class VerificationCodeBean
