/*
 * Exposes the GeneratedFileControllerSuper endpoints under /api/v1/generated-file with no changes.
 */
package com.ap.greenpole.usermodule.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/generated-file")
public class GeneratedFileController extends GeneratedFileControllerSuper {
}
