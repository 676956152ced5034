package com.vellania.imc.fragments.digitalPrivacy
