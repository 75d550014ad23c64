/*
 * Stand-in for the platform VM's stream over resource memory. Only the VM makes one; the library
 * reads it as any other stream.
 */
package com.is2t.vm.support.io;

import java.io.InputStream;

/**
 * A stream over a resource held in memory.
 */
public abstract class MemoryInputStream extends InputStream {
}
