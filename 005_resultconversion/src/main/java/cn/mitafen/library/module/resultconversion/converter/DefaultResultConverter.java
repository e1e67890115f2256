/*
 * Identity converter: conversion returns null for null, and otherwise returns the very same Result
 * object untouched.
 */
package cn.mitafen.library.module.resultconversion.converter;

import cn.mitafen.library.basic.vo.Result;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 默认的结果转换器 - 不处理直接返回
 *
 */
public class DefaultResultConverter extends AbstractResultConverter<Result, Result> {

    private static final Logger log = LoggerFactory.getLogger(DefaultResultConverter.class);

    @Override
    protected Result doConversion(Result fromType) {
        log.debug("默认结果转换器直接返回结果；doConversion(fromType --> {})", fromType);
        return fromType;
    }
}
