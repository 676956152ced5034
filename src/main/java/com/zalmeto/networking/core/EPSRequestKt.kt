package com.zalmeto.networking.core
