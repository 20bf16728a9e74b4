package com.zalratec.popcollage.template.model;

import java.io.Serializable;

/**
 * A decorative frame layer of a template. The template configs hold none, so a template's frame
 * list is empty.
 */
public class TemplateFrame implements Serializable {
}
