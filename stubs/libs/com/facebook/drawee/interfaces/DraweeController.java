// Stands in for Fresco 1.13 (com.facebook.drawee.interfaces.DraweeController): a small stand-in written for this
// project. The stand-in's views read what to show from AbstractDraweeController.
package com.facebook.drawee.interfaces;

public interface DraweeController {
}
