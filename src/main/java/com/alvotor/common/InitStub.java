package com.alvotor.common;

/**
 * Empty class, instantiated only from LinkHighlighter's static block.
 */
final class InitStub {
}
