package com.alverel.view.textview

/**
 * Base of the text-input helpers (EditViewUtils).
 */
interface TextViewUtils
