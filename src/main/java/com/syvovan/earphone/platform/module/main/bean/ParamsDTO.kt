/*
 * Declares an empty class with no fields, methods or constructor parameters.
 */
package com.syvovan.earphone.platform.module.main.bean

class ParamsDTO
